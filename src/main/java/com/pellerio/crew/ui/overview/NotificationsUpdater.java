/*
 * Lets a host activity refresh its notifications when the overview fragment's view is created.
 */
package com.pellerio.crew.ui.overview;

public interface NotificationsUpdater {
    void updateNotifications();
}
