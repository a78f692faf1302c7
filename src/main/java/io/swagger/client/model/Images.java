package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Images
 **/
@ApiModel(description = "")
public class Images {
}
