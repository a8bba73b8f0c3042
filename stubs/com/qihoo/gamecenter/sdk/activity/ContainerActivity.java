/*
 * Stand-in for the game-center SDK (not served by any registry): the Activity that hosts its
 * screens. The Matrix stand-in shows no screen, so this one has nothing to show.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
