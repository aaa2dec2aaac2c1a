package com.bririzo.ehp.util;

/** Opens the app's screens for the callers that jump between them. */
public class ToJumpHelp {
}
