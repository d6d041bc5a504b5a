/*
 * Factory functions that build L loggers, each under one of three fixed audio tags.
 */
@file:JvmName("AL")

package org.brivirel.features.audio

private const val SERVER_TAG = "audio_server"
private const val NOTIFIER_CLIENT_TAG = "audio_notifier_client"
private const val QA_CLIENT_TAG = "audio_qa_client"

/**
 * For example, sTag("x").d("m") logs " [x]  m" under the audio_server tag.
 */
fun sTag(t: String?) = L(SERVER_TAG, " [$t] ")

fun notifierTag(t: String?) = L(NOTIFIER_CLIENT_TAG, " [$t] ")

fun qaTag(t: String?) = L(QA_CLIENT_TAG, " [$t] ")
