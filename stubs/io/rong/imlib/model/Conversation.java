// Stand-in for the RongCloud IM SDK (io.rong): a snapshot of one conversation and its latest message; see io/rong/README.md.
package io.rong.imlib.model;

public class Conversation {
	private final ConversationType conversationType;
	private final String targetId;
	private final Message latest;
	private final int unreadMessageCount;
	private String senderUserName;

	public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.latest = latest;
		this.unreadMessageCount = unreadMessageCount;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public MessageContent getLatestMessage() {
		return latest == null ? null : latest.getContent();
	}

	/** The sender of the latest message. */
	public String getSenderUserId() {
		return latest == null ? null : latest.getSenderUserId();
	}

	public String getSenderUserName() {
		return senderUserName;
	}

	public void setSenderUserName(String senderUserName) {
		this.senderUserName = senderUserName;
	}

	public long getSentTime() {
		return latest == null ? 0 : latest.getSentTime();
	}

	public long getReceivedTime() {
		return latest == null ? 0 : latest.getReceivedTime();
	}

	public enum ConversationType {
		/**
		 * The SDK's enum has further types, such as PUBLIC_SERVICE, that this stub does not
		 * define.
		 */
		NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6);

		private final int value;

		ConversationType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/** The lower-case name used in conversation URIs, e.g. "private". */
		public String getName() {
			return name().toLowerCase(java.util.Locale.US);
		}
	}
}
