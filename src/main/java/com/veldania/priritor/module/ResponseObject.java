package com.veldania.priritor.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * The base of the models that server responses are read into.
 */
public class ResponseObject implements DontObfuscateInterface {
}
