/*
 * UnityPlayer subclass whose kill override is empty, so the inherited kill logic is skipped.
 */
package com.zenratra.view3d;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {
	public MyUnityPlayer(ContextWrapper context) {
		super(context);
	}

	@Override
	protected void kill() {
		//不执行UnityPlayer默认的kill逻辑
	}
}
