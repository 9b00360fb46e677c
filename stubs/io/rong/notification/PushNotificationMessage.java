// Stand-in for the RongCloud IM SDK (io.rong): a push notification (the stand-in has no push channel).
package io.rong.notification;

public class PushNotificationMessage {
}
