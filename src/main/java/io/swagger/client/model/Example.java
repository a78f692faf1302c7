package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Example
 **/
@ApiModel(description = "")
public class Example {
}
