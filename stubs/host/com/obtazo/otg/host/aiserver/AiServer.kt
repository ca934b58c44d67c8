// Stand-in for AI Magic's account server and AI gateway: a local HTTP server (127.0.0.1) with real accounts, credits and tasks; the image work is plain.
package com.obtazo.otg.host.aiserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.awt.image.ConvolveOp
import java.awt.image.Kernel
import java.awt.image.RescaleOp
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam

/** Both servers on one origin (their paths don't collide). State lives as long as the process. */
object AiServer {
    const val FREE_CREDITS = 50
    private const val SECRET = "YOUR_AUTH_SIGN_SECRET"
    private const val CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ"

    class Account(var apiKey: String, val createdAt: String) {
        @Volatile var credits = 0
        var gotFreeCredit = false
        var recoveryCode: String? = null
    }

    private class Task(val id: String, val owner: Account, val type: String, val body: JsonObject, val image: ByteArray) {
        val cost = if (type.startsWith("ImageUpscaler:")) 2 else 1
        var status = "pending"
        var polls = 0
        var msg = ""
        var result: ByteArray? = null
    }

    private val devices = HashMap<String, Account>()
    private val tasks = LinkedHashMap<String, Task>()
    private val gson = Gson()

    /** Base URL, the server started on first use. */
    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        "http://127.0.0.1:${server.address.port}/"
    }

    @Synchronized
    fun account(deviceId: String): Account? = devices[deviceId]

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val h = ex.requestHeaders
        val input = ex.requestBody.readBytes()
        val query = ex.requestURI.rawQuery.orEmpty().split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val path = ex.requestURI.path
        if (path.startsWith("/api/anonymous/account/")) {
            val device = h.getFirst("x-device-id").orEmpty()
            val key = h.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
            // Calls after login need the key this device was given.
            val acc = devices[device]?.takeIf { it.apiKey == key }
            return reply(ex, when (path.substringAfterLast("/")) {
                "login" -> login(device, h.getFirst("x-device-timestamp"), h.getFirst("x-device-nonce"), h.getFirst("x-device-sign"))
                "claim-credit" -> when {
                    acc == null -> answer(105, "auth failed")
                    acc.gotFreeCredit -> answer(2, "free credit already claimed")
                    else -> {
                        acc.credits += FREE_CREDITS
                        acc.gotFreeCredit = true
                        acc.recoveryCode = (1..4).joinToString("-") { (1..4).map { CODE_CHARS.random() }.joinToString("") }
                        answer(0, "")
                    }
                }
                "recovery-code" -> when {
                    acc == null -> answer(105, "auth failed")
                    acc.recoveryCode == null -> answer(172, "recovery code not assigned yet")
                    else -> answer(0, "", mapOf("recovery_code" to acc.recoveryCode))
                }
                "recover" -> {
                    val code = JsonParser.parseString(String(input)).asJsonObject.get("recovery_code")?.asString
                    val found = devices.values.firstOrNull { code != null && it.recoveryCode == code }
                    when {
                        acc == null -> answer(105, "auth failed")
                        found == null -> answer(1, "invalid recovery code")
                        else -> {
                            // The account leaves its old device and gets a new key here.
                            devices.values.removeIf { it === found }
                            found.apiKey = UUID.randomUUID().toString()
                            devices[device] = found
                            answer(0, "")
                        }
                    }
                }
                else -> null
            })
        }
        if (path.startsWith("/results/")) {
            val bytes = tasks[path.removePrefix("/results/").removeSuffix(".jpg")]?.result
            return send(ex, if (bytes == null) 404 else 200, bytes ?: ByteArray(0), "image/jpeg")
        }
        val acc = devices.values.firstOrNull { it.apiKey == (query["key"] ?: h.getFirst("x-neroai-api-key")) }
            ?: return send(ex, 401, "{\"code\":401,\"msg\":\"unauthorized\"}".toByteArray(), "application/json")
        reply(ex, when (path) {
            "/biz/api/task" -> if (ex.requestMethod == "POST") create(acc, parts(h.getFirst("Content-Type"), input)) else status(query["task_id"])
            "/api/v2/task/cancel" -> {
                val task = tasks[JsonParser.parseString(String(input)).asJsonObject.get("task_id")?.asString]
                if (task != null && task.status in listOf("pending", "running")) {
                    task.status = "cancelled"
                    task.owner.credits += task.cost
                }
                mapOf("code" to 0)
            }
            "/biz/api/apikey" -> mapOf("code" to 0, "data" to mapOf("status" to "active", "remaining_credits" to acc.credits,
                "enabled" to true, "last_used_at" to Instant.now().toString(), "created_at" to acc.createdAt))
            else -> null
        })
    }

    private fun login(device: String, ts: String?, nonce: String?, sign: String?): Map<String, Any?> {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SECRET.toByteArray(), "HmacSHA256"))
        val expected = Base64.getEncoder().encodeToString(mac.doFinal("${device}_${ts}_$nonce".toByteArray()))
        if (device.isEmpty() || sign != expected) return answer(105, "auth failed")
        val acc = devices.getOrPut(device) { Account(UUID.randomUUID().toString(), Instant.now().toString()) }
        return answer(0, "", mapOf("api_key" to acc.apiKey, "remaining_credits" to acc.credits,
            "created_at" to acc.createdAt, "got_free_credit" to acc.gotFreeCredit))
    }

    private fun create(acc: Account, parts: Map<String, ByteArray>): Map<String, Any?> {
        val payload = JsonParser.parseString(String(parts["payload"] ?: "{}".toByteArray())).asJsonObject
        val task = Task("t${tasks.size + 1}", acc, payload.get("type")?.asString.orEmpty(),
            payload.getAsJsonObject("body") ?: JsonObject(), parts["file"] ?: ByteArray(0))
        if (acc.credits < task.cost) return mapOf("code" to 11004, "msg" to "not enough credits")
        acc.credits -= task.cost
        tasks[task.id] = task
        return mapOf("code" to 0, "data" to mapOf("task_id" to task.id))
    }

    /** Each query moves the task on: pending, then running at 50 %, then the work is done. */
    private fun status(id: String?): Map<String, Any?> {
        val t = tasks[id] ?: return mapOf("code" to 1, "msg" to "no such task")
        if (t.status == "pending" || t.status == "running") {
            when (++t.polls) {
                1 -> {}
                2 -> t.status = "running"
                else -> try {
                    t.result = work(t)
                    t.status = "succeed"
                } catch (e: Exception) {
                    t.status = "failed"
                    t.msg = e.message ?: "failed"
                    t.owner.credits += t.cost
                }
            }
        }
        val ahead = tasks.values.takeWhile { it !== t }.count { it.status == "pending" || it.status == "running" }
        return mapOf("code" to 0, "data" to mapOf("status" to t.status, "progress" to if (t.status == "running") 50 else 0,
            "pending_count" to ahead, "msg" to t.msg, "result" to t.result?.let { mapOf("image" to "${url}results/${t.id}.jpg") }))
    }

    /** The plain stand-in for the AI: enhance scales up 2x, restore lightens, denoise blurs by its level, compress re-encodes. */
    private fun work(t: Task): ByteArray {
        val src = ImageIO.read(ByteArrayInputStream(t.image)) ?: throw IllegalArgumentException("input is not an image")
        val scale = if (t.type.startsWith("ImageUpscaler:")) 2 else 1
        var img = BufferedImage(src.width * scale, src.height * scale, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            drawImage(src, 0, 0, img.width, img.height, null)
            dispose()
        }
        var quality = 0.9f
        when (t.type) {
            "ScratchFix" -> img = RescaleOp(1.1f, 12f, null).filter(img, null)
            "ImageDenoiser" -> {
                val n = 1 + 2 * ((t.body.get("intensity")?.asInt ?: 50) / 34)
                img = ConvolveOp(Kernel(n, n, FloatArray(n * n) { 1f / (n * n) }), ConvolveOp.EDGE_NO_OP, null).filter(img, null)
            }
            "ImageCompressor" -> quality = if (t.body.getAsJsonObject("param_dict")?.get("strategy")?.asString == "high") 0.7f else 0.4f
            else -> if (scale == 1) throw IllegalArgumentException("unknown task type ${t.type}")
        }
        val out = ByteArrayOutputStream()
        val writer = ImageIO.getImageWritersByFormatName("jpeg").next()
        writer.output = ImageIO.createImageOutputStream(out)
        writer.write(null, IIOImage(img, null, null), writer.defaultWriteParam.apply {
            compressionMode = ImageWriteParam.MODE_EXPLICIT
            compressionQuality = quality
        })
        writer.dispose()
        return out.toByteArray()
    }

    /** The named parts of a multipart/form-data body. */
    private fun parts(contentType: String?, body: ByteArray): Map<String, ByteArray> {
        val all = String(body, Charsets.ISO_8859_1)
        return all.split("--" + contentType.orEmpty().substringAfter("boundary=")).mapNotNull { part ->
            val end = part.indexOf("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(part.take(maxOf(end, 0)))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substring(end + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun answer(code: Int, msg: String, result: Any? = null) = mapOf("code" to code, "msg" to msg, "result" to result)

    private fun reply(ex: HttpExchange, json: Map<String, Any?>?) =
        if (json == null) send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}".toByteArray(), "application/json")
        else send(ex, 200, gson.toJson(json).toByteArray(), "application/json")

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
