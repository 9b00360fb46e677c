// Stand-in for the RongCloud IM SDK (io.rong): one message of a conversation; see io/rong/README.md.
package io.rong.imlib.model;

/**
 * Unlike the SDK's Message, this class is not Parcelable, so it cannot be put into an Intent or
 * Bundle.
 */
public class Message {
	private final String targetId;
	private final Conversation.ConversationType conversationType;
	private final MessageContent content;
	private int messageId;
	private String senderUserId;
	private long sentTime;
	private long receivedTime;

	private Message(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
		this.targetId = targetId;
		this.conversationType = conversationType;
		this.content = content;
	}

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		return new Message(targetId, type, content);
	}

	public String getTargetId() {
		return targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public MessageContent getContent() {
		return content;
	}

	/** 0 until the client has stored the message. */
	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	/** 0 for messages this user sent. */
	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}
}
