/*
 * Checks FieldProperty and IdentityHashTable. Each FieldProperty is built from a reflection handle
 * on a member of the nested Base class, looked up by name, so renaming a Base member breaks these
 * tests.
 */
package reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import annotation.FieldFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FieldPropertyTest {

    static class Base<T> {
        T value;
        @FieldFormat(format = "yyyy-MM-dd")
        String day;
        @FieldFormat(format = "  ")
        String blank;
        String plain;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            // The prefix shows that a write went through this setter: writing "x" must read back
            // as "set:x".
            this.name = "set:" + name;
        }
    }

    static class Child extends Base<String> {
    }

    @Test
    public void resolvesInheritedTypeVariable() throws Exception {
        // Child binds T to String, and passing it is what lets the field's class and type be
        // expected as String.
        FieldProperty p = new FieldProperty("value", null, Base.class.getDeclaredField("value"), Child.class, Child.class, 0, 0);
        assertSame(String.class, p.getFieldClass());
        assertSame(String.class, p.getFieldType());
        FieldProperty fiveArgs = new FieldProperty("value", null, Base.class.getDeclaredField("value"), Child.class, Child.class);
        assertSame(String.class, fiveArgs.getFieldClass());
    }

    @Test
    public void methodPropertyReadsAndWritesThroughMethod() throws Exception {
        Child child = new Child();
        FieldProperty setter = new FieldProperty("name", Base.class.getMethod("setName", String.class), null, 0, 0, null);
        FieldProperty getter = new FieldProperty("name", Base.class.getMethod("getName"), null, 0, 0, "Name");
        setter.setValue(child, "x");
        assertEquals("set:x", getter.getValue(child));
        assertTrue(getter.isGetterOnly());
        assertEquals("Name", getter.getLabel());
        // A property built with a null label is expected to report an empty string.
        assertEquals("", setter.getLabel());
    }

    @Test
    public void formatIsReadAndBlankCountsAsNone() throws Exception {
        assertEquals("yyyy-MM-dd", field("day", 0).getFormat());
        // A format of only spaces is expected to read as null, the same as having no annotation.
        assertNull(field("blank", 0).getFormat());
        assertNull(field("plain", 0).getFormat());
    }

    @Test
    public void sortsByOrdinalThenName() throws Exception {
        List<FieldProperty> list = new ArrayList<>();
        list.add(field("plain", 1));
        list.add(field("value", 0));
        list.add(field("day", 0));
        Collections.sort(list);
        // Ordinal decides first, so plain (ordinal 1) is last; day and value share ordinal 0 and
        // fall back to name order.
        assertEquals("[day, value, plain]", list.toString());
    }

    @Test
    public void identityTableTellsEqualKeysApart() {
        IdentityHashTable<String, Integer> table = new IdentityHashTable<>();
        // These are two distinct objects with equal contents, so the lookup with b misses the
        // entry stored under a.
        String a = new String("key");
        String b = new String("key");
        // put answers false for a new key and true when it replaces the value of the same object.
        assertEquals(false, table.put(a, 1));
        assertNull(table.get(b));
        table.put(b, 2);
        assertEquals(Integer.valueOf(1), table.get(a));
        assertEquals(true, table.put(a, 3));
        assertEquals(Integer.valueOf(3), table.get(a));
        assertNotSame(a, b);
    }

    private static FieldProperty field(String name, int ordinal) throws Exception {
        return new FieldProperty(name, null, Base.class.getDeclaredField(name), null, null, ordinal, 0);
    }
}
