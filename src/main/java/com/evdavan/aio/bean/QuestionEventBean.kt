/*
 * Pairs a list of chosen option strings with free text.
 */
package com.evdavan.aio.bean

data class QuestionEventBean(var choice: MutableList<String>, var text: String)
