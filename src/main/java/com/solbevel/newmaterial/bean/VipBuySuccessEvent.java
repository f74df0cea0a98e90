/*
 * An empty class: an instance has no state beyond its own type.
 */
package com.solbevel.newmaterial.bean;

public class VipBuySuccessEvent {
}
