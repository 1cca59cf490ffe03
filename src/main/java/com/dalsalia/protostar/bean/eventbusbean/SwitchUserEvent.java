/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.dalsalia.protostar.bean.eventbusbean;

public class SwitchUserEvent {
}
