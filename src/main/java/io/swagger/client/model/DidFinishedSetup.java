package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * DidFinishedSetup
 **/
@ApiModel(description = "")
public class DidFinishedSetup {
}
