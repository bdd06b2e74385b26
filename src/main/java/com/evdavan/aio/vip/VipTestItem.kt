/*
 * Pairs a row title with a Class reference that can be reassigned.
 */
package com.evdavan.aio.vip

class VipTestItem(val title: String, var clazz: Class<*>)
