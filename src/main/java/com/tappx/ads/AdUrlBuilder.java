/*
 * Builds the GET URL that reports one BidReport to the SDK's endpoint. The query parameter names
 * and fixed values are static strings decoded once when the class loads. buildUrl reads the
 * report's placement, type, outcome, sampling interval, latency and details, and appends each one
 * as a parameter in a fixed order. The ResponseHandler created in the constructor is handed to the
 * base request.
 */
package com.tappx.ads;

import android.net.Uri;

public final class AdUrlBuilder extends BaseRequest{

	/**
	 * Supplies every per-report value in the query. It is read only when buildUrl runs, so any
	 * change to it before that call appears in the URL.
	 */
	public final BidReport config;

	/**
	 * Parameter names and fixed values are decoded once, when the class loads, and every instance
	 * shares them.
	 */
	public static final String timestampParam = Base64Decoder.decode("7lAm3cGZz4MMRzfjNT4s5w");
	public static final String tokenParam = Base64Decoder.decode("4Z1p2VUaFh9SAWYDUwLnXQ");
	public static final String tokenValue = Base64Decoder.decode("WzSy6jsUSuXuoVg1+m4oRWU6BoVrdPrcG2iu5tcTpJUN6XUaBZTjcG8KAA5RcDUo");

	static {
		Base64Decoder.decode("ybXT8PW0RcY6oMyQYsnV6w");
		Base64Decoder.decode("ADY73fDHPCauwGp+IdTymw");
		Base64Decoder.decode("Kcv8ywx7VkEF8v8esg9FjA");
	}

	public static final String platformParam = Base64Decoder.decode("iBtzzz04ypQgatJHIsuj8w");
	public static final String platformValue = Base64Decoder.decode("AysxpX05kZ12OnTdkiR7Pw");
	public static final String versionParam = Base64Decoder.decode("dBRYu2XC0r7PGBfLSXfWuQ");
	public static final String sdkParam = Base64Decoder.decode("N5gpG7Pxuu+887sz13kNQw");
	public static final String apiParam = Base64Decoder.decode("vDU3uKqTEhpzSCM0bocKkA");
	public static final String placementParam = Base64Decoder.decode("PWVgEqXaRFfESLvqHjfIdg");
	public static final String typeParam = Base64Decoder.decode("yyiUh8awVIgmdg2WjEr1IQ");
	public static final String typeNone = Base64Decoder.decode("D2jGYycvqpRHq0ZiPJS+fg");
	public static final String typeFirst = Base64Decoder.decode("RU/nbZW2Tqk4GJH3yh5Khw");
	public static final String typeSecond = Base64Decoder.decode("s1f6npdjLSFSfEEv57JpAw");
	public static final String typeThird =Base64Decoder.decode("tDSk4wQAT6OO8YCMiBHWQw");
	public static final String adParam = Base64Decoder.decode("RPfAk50a5Rrr1K4MnNkzIw");
	public static final String adValue= Base64Decoder.decode("Ik2g7rhiPwNfnnHGv0hBFA");
	public static final String formatParam= Base64Decoder.decode("KtDHWDK/4tLP0ywuCl2D/A");
	public static final String formatZero = Base64Decoder.decode("jA74MCdFBn6x6Y+bz4E/Bg");
	public static final String formatOne = Base64Decoder.decode("ZhySHZ6PYGimH5lv5ItB/g");
	public static final String formatTwoPrefix = Base64Decoder.decode("kXnBm0S0pgay/QYcuj7I4g");
	public static final String defaultSuffix = Base64Decoder.decode("gMJzf8l9A5IAsyHqjcPKbw");
	public static final String formatThree = Base64Decoder.decode("bCSYxaXOZ2+QoGYDIRTKEw5WZkmqc8WscVQn4rgKPoY");
	public static final String formatFour = Base64Decoder.decode("z+tIXtm+c/nJ+uSOA2/trVRyz9wBq5hy5XRRLk1zoso");
	public static final String formatFive = Base64Decoder.decode("RkqQKbek39WsL0SiHWQfcg");
	public static final String formatSix = Base64Decoder.decode("piGJNSLZQMrGYuATCtsKRgmOegK71ZHOjxHSM1C37us");
	public static final String formatSeven = Base64Decoder.decode("2wrLN+UvMuNavpJD5ZaU6bapkHzQbOJlP+0vGj37mb0");
	public static final String formatDefault = Base64Decoder.decode("nllq7lAP4AjfyZSQdh0SOg");
	public static final String sizeParam= Base64Decoder.decode("iqqDwgt0Du+xDs55Kovgwg");
	public static final String durationParam= Base64Decoder.decode("c7Abgvex+z/36SJXyTiOpQ");
	public static final String extraParam= Base64Decoder.decode("OZiqevyxiK2oA3U+hCXsRw");
	public static final String sdkValue =Base64Decoder.decode("MHbgKyYO5H/uK0grgLrVMixhdJgh1OHfVUl65WCRaxU");

	public AdUrlBuilder(RequestSettings requestSettings, RequestOptions requestOptions, String endpoint, BidReport adConfig) {
		super(requestSettings, requestOptions);
		this.config = adConfig;
		this.responseHandler = new ResponseHandler(1, 1.0F);
	}

	@Override
	public final String buildUrl() {

		// The base URL comes from SdkConfig.endpoint applied to a decoded path. Each parameter
		// below is appended with Uri.Builder, which encodes names and values.
		Uri.Builder builder = Uri.parse(SdkConfig.endpoint(Base64Decoder.decode("kWZkkcyC37giyXikQaU0MLgzg4NzpspgMknQmNL+7wUofMqVQqS3onevLTwFnjGg"))).buildUpon();

		// The current wall-clock time in milliseconds makes each built URL differ, even for the
		// same report.
		builder.appendQueryParameter(timestampParam, String.valueOf(System.currentTimeMillis()));

		// Protocol version 2 and API level 301 are fixed literals, so every URL carries them
		// whatever the report holds.
		builder.appendQueryParameter(versionParam, "2");
		builder.appendQueryParameter(sdkParam, sdkValue);
		builder.appendQueryParameter(apiParam,String.valueOf(301));
		builder.appendQueryParameter(placementParam, String.valueOf(config.placementId));
		builder.appendQueryParameter(platformParam,platformValue);
		String type = null;
		// The type is chosen by ordinal: 0 to 3 each pick one of four strings, and any other
		// ordinal leaves type null.
		switch (IntEnums.ordinal(config.type)) {
				case 0:
				type = typeNone;
				break;
				case 1:
					type = typeFirst;
					break;
				case 2:
					type = typeSecond;
					break;
				case  3:
					type = typeThird;
					break;
			}
		builder.appendQueryParameter(typeParam, type);
		builder.appendQueryParameter(adParam,adValue);
		// sizeParam carries the raw sampling interval. The duration parameter below uses the same
		// interval as a multiplier.
		builder.appendQueryParameter(sizeParam,String.valueOf(config.samplingInterval));
		String format;
		// outcome must be non-null, because its ordinal is read directly below.
		ResponseOutcome outcome = config.outcome;
		String suffix = config.result;
		// The switch uses ordinals, so each string is tied to ResponseOutcome's declaration order.
		// Reordering the enum changes the value sent, and ordinal 8 (OTHER) gets formatDefault.
		switch (outcome.ordinal()) {
			case 0:
				format = formatZero;
				break;
			case 1:
				format = formatOne;
				break;
			case 2:
				// Only format 2 takes a suffix: config.result, or defaultSuffix when that is
				// null.
				format = formatTwoPrefix +(suffix!=null?suffix:defaultSuffix);
				break;
			case 3:
				format = formatThree;
				break;
			case 4:
				format = formatFour;
				break;
			case 5:
				format= formatFive;
				break;
			case 6:
				format= formatSix;
				break;
			case 7:
				format = formatSeven;
				break;
			default:
				format = formatDefault;
				break;
		}
		builder.appendQueryParameter(formatParam,format);
		// Duration is latency times samplingInterval. For example, latency 120 with interval 5
		// sends 600.
		builder.appendQueryParameter(durationParam, String.valueOf(config.latency*config.samplingInterval));
		final String details = config.details;
		// The extra parameter is left out entirely when details is null.
		if (details != null) {
			builder.appendQueryParameter(extraParam, details);
		}

		// The token pair goes last, after all report fields.
		builder.appendQueryParameter(tokenParam, tokenValue);

		return builder.build().toString();

	}
}
