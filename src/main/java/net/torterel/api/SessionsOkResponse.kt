/*
 * Documents a success reply whose body is a list of Session values.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.data.KTypeDescriptor
import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import kotlin.reflect.typeOf

import net.torterel.api.response.Session

object SessionsOkResponse : (OpenApiResponse) -> Unit {
    override fun invoke(builder: OpenApiResponse) {
        builder.description = "Successful request."

        // typeOf keeps the Session element type in the array schema.
        builder.body(KTypeDescriptor(typeOf<List<Session>>())) {}
    }
}
