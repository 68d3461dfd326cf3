/*
 * Empty class with no fields or methods, so it stores nothing.
 */
package com.veldania.priritor.live.model;

public class MemberInfo {
}
