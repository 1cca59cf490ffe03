/*
 * Empty base type that GlobalRequests callbacks use for any answer.
 */
package com.dalsalia.protostar.bean.appbean;

public class RBResponse {
}
