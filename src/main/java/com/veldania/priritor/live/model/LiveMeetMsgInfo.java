/*
 * Empty class with nothing declared, so instances hold no data.
 */
package com.veldania.priritor.live.model;

public class LiveMeetMsgInfo {
}
