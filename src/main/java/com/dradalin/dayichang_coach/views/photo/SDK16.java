/*
 * Calls View.postOnAnimation, which needs API 16, to run an action on the next animation frame.
 */
package com.dradalin.dayichang_coach.views.photo;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{
	public static void postOnAnimation(View view, Runnable action)
	{
		view.postOnAnimation(action);
	}
}
