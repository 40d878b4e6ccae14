/*
 * Declares one callback that receives a RabbitMqServiceResponse.
 */
package com.obsania.common.extra;

import com.obsania.common.mvp.model.RabbitMqServiceResponse;

public interface SendResponse {
    public void commonModuleResponse(RabbitMqServiceResponse rabbitMqServiceResponse);
}
