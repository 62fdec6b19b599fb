/*
 * Login result for the game. Channel, token and product code are fixed at creation, while the
 * channel user id and label are set afterwards.
 */
package com.miviren.commonsdk;

/**
 * The signed-in user handed to the game's WFUserListener.
 */
public class WFUser {
	private final String channel;
	private final String token;
	private final String productCode;
	/**
	 * Null until setChannelUserId is called.
	 */
	private String channelUserId;
	private String channelLabel;

	public WFUser(String channel, String token, String productCode) {
		this.channel = channel;
		this.token = token;
		this.productCode = productCode;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

}
