/*
 * A reply that adds nothing to the shared code and message.
 */
package com.taldalia.game.bean;

public class Allbackinfo extends BaseInfo {
}
