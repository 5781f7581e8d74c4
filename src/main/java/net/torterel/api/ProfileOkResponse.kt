/*
 * Documents a success reply whose body is one Profile object.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.data.KTypeDescriptor
import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import kotlin.reflect.typeOf

import net.torterel.api.response.Profile

object ProfileOkResponse : (OpenApiResponse) -> Unit {
    override fun invoke(builder: OpenApiResponse) {
        builder.description = "Successful request."

        // Unlike the set and list replies, this schema is a single object.
        builder.body(KTypeDescriptor(typeOf<Profile>())) {}
    }
}
