package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * PasswordRessets
 **/
@ApiModel(description = "")
public class PasswordRessets {
}
