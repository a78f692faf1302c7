package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Users
 **/
@ApiModel(description = "")
public class Users {
}
