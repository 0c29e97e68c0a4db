/*
 * Stand-in for the toy's ComAir5 SDK, which sends commands to the device as sound and can't be had
 * here. It only logs each command and its volume under the tag ComAir5.
 */
package comair;

import android.util.Log;

public class ComAir5 {

	public void PlayComAirCmd(int cmd, float volume) {
		Log.i("ComAir5", "command " + cmd + " volume " + volume);
	}
}
