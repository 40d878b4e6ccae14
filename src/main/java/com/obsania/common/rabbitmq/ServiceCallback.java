/*
 * Receives each forwarded queue message or setup status from NotificationService.
 */
package com.obsania.common.rabbitmq;

public interface ServiceCallback
{
    void rabbitMessage(String msg);
}
