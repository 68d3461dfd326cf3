package com.veldania.priritor;

/**
 * Marks classes whose names and fields must stay as they are, since JSON maps onto them.
 */
public interface DontObfuscateInterface {
}
