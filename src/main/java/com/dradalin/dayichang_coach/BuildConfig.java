package com.dradalin.dayichang_coach;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
