package app.user;

import entity.UserNotification;

/**
 * The notification queries of the Room database (table UserNotification). UserNotificationDao
 * implements them.
 */
public interface UserNotificationQueries {
    void deleteByUserAndType(String userId, String notificationType);

    void insertAll(UserNotification... notifications);
}
