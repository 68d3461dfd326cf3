package com.tencent;

/**
 * Stand-in for the IM SDK's user profile type, which no registry serves; nothing calls it.
 */
public class TIMUserProfile {
}
