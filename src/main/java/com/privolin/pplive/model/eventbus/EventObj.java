/*
 * Empty Serializable base type that the event classes here extend.
 */
package com.privolin.pplive.model.eventbus;

import java.io.Serializable;

public class EventObj implements Serializable{

}
