package com.tencent.mobwin.core.config;

/** The banner's colours and opacity when the service gives none. */
class DefaultValues {
	static final int titleColor = 0xFFFFFFFF;
	static final int wordsColor = 0xFFE0E0E0;
	static final int bannerBgColor = 0xFF202020;
	static final int bannerBgOpacity = 204;
}
