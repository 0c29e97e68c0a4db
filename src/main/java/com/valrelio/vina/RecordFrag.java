/*
 * Reuses AniFrag whole and changes only the layout it inflates and the slot that wires its return
 * icon.
 */
package com.valrelio.vina;

import com.valrelio.mm.R;

/**
 * Record page, slot 6: a plain page that can be left by its return icon.
 */
public class RecordFrag extends AniFrag {

	public RecordFrag() {
		super(R.layout.record_activity, 6);
	}
}
