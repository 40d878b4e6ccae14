/*
 * Holds a status flag, a message and a ConfigModel; the fields are package-private and have no
 * getters.
 */
package com.obsania.common.mvp.model;

public class RabbitMqServiceResponse {
    boolean status;
    String message;
    ConfigModel configModel;
    public RabbitMqServiceResponse(boolean status, String message, ConfigModel configModel) {
        this.status = status;
        this.message = message;
        this.configModel = configModel;
    }
}
