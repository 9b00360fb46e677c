// Stand-in for the RongCloud IM SDK (io.rong): a command for the app (a name and its data), not shown as chat.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandNotificationMessage extends MessageContent {
	private final String name;
	private final String data;

	private CommandNotificationMessage(String name, String data) {
		this.name = name;
		this.data = data;
	}

	public static CommandNotificationMessage obtain(String name, String data) {
		return new CommandNotificationMessage(name, data);
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}
}
