/*
 * Gives a named list type for Metadata, handed back by the stored-message reader.
 */
package com.valravik.android.inapp.dto;

import java.util.ArrayList;

public class PreviousMessageList extends ArrayList<Metadata> {
}
