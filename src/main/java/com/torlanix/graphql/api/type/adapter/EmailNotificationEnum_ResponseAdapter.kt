/*
 * Converts EmailNotificationEnum to and from its JSON string. It is used by
 * EmailNotificationSwitchInput_InputAdapter for the type field.
 */
package com.torlanix.graphql.api.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.torlanix.graphql.api.type.EmailNotificationEnum

object EmailNotificationEnum_ResponseAdapter : Adapter<EmailNotificationEnum> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EmailNotificationEnum {
    // A JSON null makes the !! throw, so nullability has to come from a nullable() wrapper.
    val rawValue = reader.nextString()!!
    return EmailNotificationEnum.safeValueOf(rawValue)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EmailNotificationEnum
  ) {
    writer.value(value.rawValue)
  }
}
