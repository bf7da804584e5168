// Stand-in for the app's backend (the form POSTs of utils/Api.kt under /api/v1/wa/), its STS credential
// server, Aliyun OSS (PUT and GET of objects, path-style /<bucket>/<key>) and its update server (the
// Update JSON for Retrofit and XUpdate, plus the apk it names). One JDK HttpServer on 127.0.0.1; all state
// lives in memory for one run. Replies follow the app's UUData/UpdataData models.
package standin

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StandInServer {

    /** One account. Tests may change the mutable fields directly. */
    class User(val uid: Int, val tel: String, val appKey: String, val shareCode: String, val inviter: User?) {
        var password: String? = null     // md5 of the password, lowercase hex, as the app sends it
        var payPassword: String? = null
        var openid: String? = null
        var nickName = "用户" + tel.takeLast(4)
        var sex = "保密"
        var birthday = ""
        var headImg = ""
        var integral = 0                  // withdrawable coins
        var frozen = 0                    // earned coins not yet unlocked by valid subordinates
        var earned = 0                    // all coins ever earned
        var debris = 0
        var gem = 0
        var aliName: String? = null
        var realName: String? = null
        val createTime: String = time(System.currentTimeMillis())
        var awardDay = ""
        var awardCount = 0
    }

    private class Key(val kid: Int, val uid: Int, val num: String, val createTime: String, val day: String) {
        var gem = false
        var status = "0"                  // 0 waiting for the draw, 1 drawn without a prize, 2 won
        var level = 0                     // 1 gold, 2 silver, 3 bronze, 4 wood
    }

    private class Row(val uid: Int, val fields: Map<String, Any?>)
    private class Order(val uid: Int, val payId: String) { var paid = false }
    private class Draw(val winners: List<Map<String, Any?>>, val dividends: List<Map<String, Any?>>)

    private var server: HttpServer? = null
    var baseUrl = ""
        private set

    private val users = mutableListOf<User>()
    private val codes = mutableMapOf<String, String>()       // tel -> last SMS code issued
    private val verifiedTels = mutableSetOf<String>()        // passed VerifyLogin without an account
    private val issuedTimes = mutableSetOf<Long>()           // GetTime answers, for Login's psw_enc
    private val awardIds = mutableSetOf<String>()
    private val keys = mutableListOf<Key>()
    private val earnings = mutableListOf<Row>()
    private val debrisRows = mutableListOf<Row>()
    private val gemRows = mutableListOf<Row>()
    private val withdrawals = mutableListOf<Row>()
    private val orders = mutableMapOf<String, Order>()
    private val draws = linkedMapOf<String, Draw>()
    private val objects = mutableMapOf<String, Pair<String, ByteArray>>()
    private var nextUid = 10001
    private var nextId = 1

    /** Prize pools for lucky levels 1 (gold) to 4 (wood), shared among that level's winners at a draw. */
    val jackpots = mutableListOf(1000, 500, 200, 100)
    /** Text of the announcement pop-up; null means no pop-up. */
    var popUp: String? = null
    private var versionCode = 1
    private var versionName = "1.0"
    private var forceUpdate = false

    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The version the update check reports as the latest. */
    @Synchronized
    fun latestVersion(code: Int, name: String, force: Boolean = false) {
        versionCode = code
        versionName = name
        forceUpdate = force
    }

    @Synchronized
    fun lastSmsCode(tel: String): String? = codes[tel]

    @Synchronized
    fun user(tel: String): User? = users.find { it.tel == tel }

    /** The openid a WeChat auth code stands for; the same code always gives the same openid. */
    fun openidOf(code: String) = "o" + md5(code).take(27)

    @Synchronized
    fun seedUser(tel: String, password: String? = null, payPassword: String? = null,
                 inviter: User? = null, openid: String? = null): User {
        val u = newUser(tel, inviter)
        u.password = password?.let { md5(it) }
        u.payPassword = payPassword?.let { md5(it) }
        u.openid = openid
        return u
    }

    /** WeChat Pay's notice that an order was paid. */
    @Synchronized
    fun wxPaid(orderSn: String) {
        orders[orderSn]?.paid = true
    }

    /**
     * Draws a period: each waiting key matching [winning] in at least 2 places (an inlaid gem counts
     * as one more) wins a level (5 gold, 4 silver, 3 bronze, 2 wood) and a share of that level's pool;
     * the winner's inviter earns 10% more. Users meeting the dividend targets share the dividend pool.
     */
    @Synchronized
    fun draw(winning: String, period: String = SimpleDateFormat("yyyyMMdd").format(Date())) {
        val waiting = keys.filter { it.status == "0" }
        for (k in waiting) {
            val same = (0 until 5).count { k.num[it] == winning[it] } + (if (k.gem) 1 else 0)
            if (same >= 2) {
                k.status = "2"
                k.level = 6 - minOf(same, 5)
            } else {
                k.status = "1"
            }
        }
        val winners = mutableListOf<Map<String, Any?>>()
        for (level in 1..4) {
            val won = waiting.filter { it.level == level }
            for (k in won) {
                val u = users.first { it.uid == k.uid }
                val prize = jackpots[level - 1] / won.size
                earn(u, prize, "历史中奖", period, 100)
                u.inviter?.let { earn(it, prize * COMMISSION / 100, "下级中奖", period, COMMISSION) }
                winners += lucky(u, prize, level.toString(), k.num, period)
            }
        }
        val qualified = users.filter { standard(it) }
        val dividends = qualified.map { u ->
            val each = DIVIDEND_POOL / qualified.size
            earn(u, each, "团队分红", period, 100)
            lucky(u, each, "", "", period)
        }
        draws[period] = Draw(winners.sortedByDescending { (it["integral"] as String).toInt() }, dividends)
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val query = ex.requestURI.rawQuery ?: ""
            val body = ex.requestBody.readBytes()
            when {
                path == "/return_sts" -> json(ex, sts())
                path == "/api/v1/wa/Update" -> json(ex, update(form(if (ex.requestMethod == "GET") query else String(body))))
                path.startsWith("/api/v1/wa/") && ex.requestMethod == "POST" -> {
                    val reply = api(path.removePrefix("/api/v1/wa/"), form(String(body)))
                    if (reply == null) send(ex, 404, ByteArray(0), "text/plain") else json(ex, reply)
                }
                path == "/download/app.apk" -> send(ex, 200, apk(), "application/vnd.android.package-archive")
                // Any PUT is stored under its path without the Authorization header being read, so
                // a request signed with any credentials succeeds, whereas OSS rejects a request
                // whose signature does not match.
                ex.requestMethod == "PUT" -> {
                    objects[path.removePrefix("/")] = Pair(ex.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream", body)
                    ex.responseHeaders.add("ETag", "\"" + md5(body).uppercase() + "\"")
                    send(ex, 200, ByteArray(0), "text/plain")
                }
                // Only the stored bytes and content type come back, without the ETag,
                // Last-Modified or Range handling that OSS's GetObject gives, and an unknown key
                // falls to the empty 404 below instead of OSS's NoSuchKey XML error.
                ex.requestMethod == "GET" && objects.containsKey(path.removePrefix("/")) -> {
                    val o = objects[path.removePrefix("/")]!!
                    send(ex, 200, o.second, o.first)
                }
                else -> send(ex, 404, ByteArray(0), "text/plain")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, ByteArray(0), "text/plain")
        } finally {
            ex.close()
        }
    }

    private fun api(name: String, p: Map<String, String>): Map<String, Any?>? {
        when (name) {
            "GetTime" -> {
                val t = System.currentTimeMillis() / 1000
                issuedTimes += t
                return ok(mapOf("time" to t.toString()))
            }
            "ReturnVerifyCode" -> {
                val tel = p["tel"] ?: ""
                if (!tel.matches(Regex("1\\d{10}"))) return fail(1, "手机号格式错误")
                if (p.containsKey("register") && user(tel) != null) return fail(1, "该手机号已注册")
                // The code is kept in codes and never sent by SMS; tests read it through
                // lastSmsCode.
                codes[tel] = (1000 + (Math.random() * 9000).toInt()).toString()
                return ok(mapOf("is_register" to if (user(tel) != null) "1" else "0"))
            }
            "Login" -> {
                val u = user(p["tel"] ?: "") ?: return fail(1, "账号或密码错误")
                val m = md5(u.password ?: return fail(1, "账号或密码错误"))
                val match = issuedTimes.any { t ->
                    val c = Calendar.getInstance()
                    c.timeInMillis = t * 1000
                    sha256(m + (c[Calendar.MONTH] + 1) + c[Calendar.MINUTE] + m + c[Calendar.YEAR]) == p["psw_enc"]
                }
                return if (match) session(u) else fail(1, "账号或密码错误")
            }
            "VerifyLogin" -> {
                val tel = p["tel"] ?: ""
                if (!useCode(tel, p["vc"])) return fail(1, "验证码错误")
                val u = user(tel) ?: run {
                    verifiedTels += tel
                    return ok(mapOf("tel" to tel))
                }
                return session(u)
            }
            "VerifyRegister" -> {
                val tel = p["tel"] ?: ""
                if (tel !in verifiedTels) return fail(1, "请先验证手机号")
                if (user(tel) != null) return fail(1, "该手机号已注册")
                val inviter = users.find { it.shareCode == p["share_code"] } ?: return fail(1, "邀请码错误")
                verifiedTels -= tel
                val u = newUser(tel, inviter)
                p["nick_name"]?.takeIf { it.isNotEmpty() }?.let { u.nickName = it }
                p["sex"]?.takeIf { it.isNotEmpty() }?.let { u.sex = it }
                p["birthday"]?.let { u.birthday = it }
                p["head_img_url"]?.let { u.headImg = it }
                return session(u)
            }
            "Register" -> {
                val tel = p["tel"] ?: ""
                if (user(tel) != null) return fail(1, "该手机号已注册")
                val inviter = users.find { it.shareCode == p["share_code"] } ?: return fail(1, "邀请码错误")
                if (p["password"].isNullOrEmpty()) return fail(1, "请填写密码")
                if (!useCode(tel, p["vc"])) return fail(1, "验证码错误")
                val u = newUser(tel, inviter)
                u.password = p["password"]
                return session(u)
            }
            "CodeGetAccessToken" -> {
                val code = p["code"] ?: ""
                if (code.isEmpty()) return fail(1, "授权码为空")
                // Any non-empty code is hashed straight into an openid, with no exchange at
                // WeChat's OAuth endpoint, which would reject an unknown, expired or reused code;
                // so the same code can log in again and again.
                val openid = openidOf(code)
                val u = users.find { it.openid == openid } ?: return ok(mapOf("openid" to openid))
                return session(u)
            }
            "WxRegister" -> {
                val tel = p["tel"] ?: ""
                val openid = p["openid"] ?: ""
                if (openid.isEmpty()) return fail(1, "微信授权失败")
                if (!useCode(tel, p["vc"])) return fail(1, "验证码错误")
                val bound = users.find { it.openid == openid }
                if (bound != null && bound.tel != tel) return fail(1, "该微信已绑定其他手机号")
                val u = user(tel) ?: newUser(tel, users.find { it.shareCode == p["share_code"] } ?: return fail(1, "邀请码错误"))
                if (u.openid != null && u.openid != openid) return fail(1, "该手机号已绑定其他微信")
                u.openid = openid
                return session(u)
            }
            "ForgetPassword" -> {
                val u = user(p["tel"] ?: "") ?: return fail(1, "该手机号未注册")
                if (p["new_password"].isNullOrEmpty()) return fail(1, "请填写密码")
                if (!useCode(u.tel, p["vc"])) return fail(1, "验证码错误")
                u.password = p["new_password"]
                return session(u)
            }
            "PopUp" -> return ok(mapOf("pop_up" to if (popUp != null) 1 else 0, "text" to popUp))
            "TextDict" -> return ok(mapOf("dividend_text" to dividendText(), "box_text" to boxText()))
            "Introduce" -> return ok(mapOf("introduce" to boxText() + "\n" + dividendText()))
            "Jackpot" -> return ok(mapOf("one" to jackpots[0].toString(), "two" to jackpots[1].toString(),
                "three" to jackpots[2].toString(), "four" to jackpots[3].toString()))
            "ScrollingNews" -> return ok(mapOf("scrolling_news" to draws.values.lastOrNull()?.winners
                ?.joinToString("，") { "恭喜${it["nick_name"]}获得${it["integral"]}金币" }))
            "PerGetLuckyLIst" -> {
                val d = draws[p["periods"]]
                return ok(mapOf("lucky_list" to page(d?.winners ?: listOf(), p), "dividends_list" to (d?.dividends ?: listOf())))
            }
        }
        val u = auth(p) ?: return fail(3, "登录状态失效,请重新登录")
        when (name) {
            "MyProfile" -> return ok(mapOf("uid" to u.uid.toString(), "tel" to u.tel, "head_img_url" to u.headImg,
                "nick_name" to u.nickName, "sex" to u.sex, "birthday" to u.birthday, "share_code" to u.shareCode,
                "integral" to u.integral.toString(), "freeze_integral" to u.frozen.toString(), "gem" to u.gem,
                "debris" to u.debris, "debris_to_key" to DEBRIS_PER_KEY.toString()))
            "ModifyProfile" -> {
                if (p["nick_name"].isNullOrEmpty()) return fail(1, "请填写昵称")
                if (p["sex"] !in listOf("保密", "男", "女")) return fail(1, "性别错误")
                if (!(p["birthday"] ?: "").matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) return fail(1, "生日格式错误")
                u.nickName = p["nick_name"]!!
                u.sex = p["sex"]!!
                u.birthday = p["birthday"]!!
                p["head_img_url"]?.let { u.headImg = it }
                return ok()
            }
            "MyAccount" -> return ok(mapOf("ali_pay_acc" to u.aliName?.let { mapOf("ali_name" to it, "real_name" to u.realName) }))
            "BindOrModifyAliPay" -> {
                if (p["ali_name"].isNullOrEmpty()) return fail(1, "请填写支付宝账号")
                if (p["real_name"].isNullOrEmpty()) return fail(1, "请填写真实姓名")
                u.aliName = p["ali_name"]
                u.realName = p["real_name"]
                return ok()
            }
            "SettingPayPassword" -> {
                if (p["tel"] != u.tel) return fail(1, "手机号与当前账号不符")
                if (p["pay_psw"].isNullOrEmpty()) return fail(1, "请填写支付密码")
                if (!useCode(u.tel, p["vc"])) return fail(1, "验证码错误")
                u.payPassword = p["pay_psw"]
                return ok()
            }
            "Withdraw" -> {
                val pay = u.payPassword ?: return fail(5, "未设置提现密码")
                if (u.aliName == null) return fail(5, "未绑定支付宝")
                val amount = p["amount"]?.toIntOrNull()?.takeIf { it > 0 } ?: return fail(5, "提现金额错误")
                val t = p["time_str"] ?: ""
                if (t.length < 10 || sha256(md5(pay) + t.substring(5, 10) + p["_versionCode"]) != p["pay_psw_enc"]) {
                    return fail(5, "提现密码错误")
                }
                if (amount > u.integral) return fail(5, "余额不足")
                u.integral -= amount
                withdrawals += Row(u.uid, mapOf("wid" to (nextId++).toString(), "amount" to amount.toString(),
                    "dispose" to "待审核", "create_tiem" to time(System.currentTimeMillis()), "ali_order_id" to "",
                    "payment_method" to "支付宝", "pay_acc" to u.aliName, "real_name" to u.realName))
                return ok()
            }
            "WithdrawList" -> return ok(list = page(mine(withdrawals, u), p))
            "EarningDetail" -> return ok(list = page(mine(earnings, u).filter { it["way_string"] == p["way_string"] }, p))
            "MyEarning" -> return ok(mapOf("all_integral" to u.earned, "integral" to u.integral.toString(),
                "freeze_integral" to u.frozen.toString()))
            "Share" -> return ok(mapOf("share_code" to u.shareCode,
                "share_url" to "http://shop.example/h5/#/pages/register/register?share_code=" + u.shareCode))
            "DirectSubordinate" -> return ok(list = page(direct(u).map { sub(it) }, p))
            "IndirectSubordinate" -> return ok(list = page(direct(u).flatMap { direct(it) }.map { sub(it) }, p))
            "Dividend" -> {
                val d = direct(u).size
                val i = direct(u).sumOf { direct(it).size }
                return ok(mapOf("pd" to mine(earnings, u).filter { it["way_string"] == "团队分红" }
                    .sumOf { (it["integral"] as String).toInt() }.toString(),
                    "standard" to if (standard(u)) "1" else "0", "directly_target" to DIRECT_TARGET.toString(),
                    "target" to TEAM_TARGET.toString(), "direct_amount" to d.toString(), "indirect_amount" to i.toString(),
                    "now_nop" to (d + i).toString(), "aim" to DAILY_KEYS.toString(), "real_num" to keysToday(u).toString()))
            }
            "Award" -> {
                val aid = p["aid"] ?: ""
                if (aid.isEmpty()) return fail(1, "参数错误")
                if (aid in awardIds) return fail(1, "奖励已领取")
                val today = day(System.currentTimeMillis())
                if (u.awardDay != today) {
                    u.awardDay = today
                    u.awardCount = 0
                }
                if (u.awardCount >= AWARD_LIMIT) return fail(6, "今日观看已达上限")
                awardIds += aid
                u.awardCount++
                u.debris += AWARD_DEBRIS
                debrisRows += Row(u.uid, mapOf("the_id" to (nextId++).toString(), "way" to "观看视频",
                    "create_time" to time(System.currentTimeMillis()), "debris" to AWARD_DEBRIS.toString()))
                return ok(mapOf("today_count" to u.awardCount, "advertising_award" to AWARD_DEBRIS.toString()))
            }
            "DebrisEarning" -> return ok(list = page(mine(debrisRows, u), p))
            "GemRecord" -> return ok(list = page(mine(gemRows, u), p))
            "ConversionKey" -> {
                val num = p["num"]?.toIntOrNull()?.takeIf { it > 0 } ?: return fail(1, "数量错误")
                val keyNum = p["key_num"] ?: ""
                if (!keyNum.matches(Regex("\\d{5}"))) return fail(1, "钥匙号码错误")
                if (u.debris < num * DEBRIS_PER_KEY) return fail(1, "碎片不足")
                u.debris -= num * DEBRIS_PER_KEY
                val before = keys.count { it.uid == u.uid }
                val now = System.currentTimeMillis()
                repeat(num) { keys += Key(nextId++, u.uid, keyNum, time(now), day(now)) }
                // A user becomes a valid subordinate with the second key; each one unlocks 20% of the inviter's earnings
                if (before < 2 && before + num >= 2) {
                    u.inviter?.let {
                        val free = minOf(it.frozen, it.earned * 20 / 100)
                        it.frozen -= free
                        it.integral += free
                    }
                }
                return ok()
            }
            "ConversionDays" -> {
                val days = keys.filter { it.uid == u.uid }.map { it.day }.toSet()
                val c = Calendar.getInstance()
                if (day(c.timeInMillis) !in days) c.add(Calendar.DAY_OF_MONTH, -1)
                var n = 0
                while (day(c.timeInMillis) in days) {
                    n++
                    c.add(Calendar.DAY_OF_MONTH, -1)
                }
                return ok(mapOf("day_continue" to n.toString()))
            }
            "MyKeys" -> {
                val own = keys.filter { it.uid == u.uid }.reversed()
                return ok(mapOf("up_open_keys" to page(own.filter { it.status == "0" }.map { key(it) }, p),
                    "open_keys" to page(own.filter { it.status == "1" }.map { key(it) }, p),
                    "win_keys" to page(own.filter { it.status == "2" }.map { key(it) }, p)))
            }
            "InlayGem" -> {
                val k = keys.find { it.kid.toString() == p["kid"] && it.uid == u.uid } ?: return fail(1, "钥匙不存在")
                if (k.status != "0") return fail(1, "钥匙已开奖")
                if (k.gem) return fail(1, "已镶嵌宝石")
                if (u.gem < 1) return fail(1, "宝石不足")
                u.gem--
                k.gem = true
                gemRows += Row(u.uid, mapOf("gr_id" to (nextId++).toString(), "use_method" to "使用", "amount" to "1",
                    "purpose" to "镶嵌钥匙", "uid_or_kid" to k.kid.toString(), "create_tiem" to time(System.currentTimeMillis())))
                return ok()
            }
            "Pay" -> {
                val order = Order(u.uid, "SN" + (nextId++))
                orders[order.payId] = order
                // The prepayid is made up here instead of coming from WeChat Pay's unified order,
                // so the real WeChat client would not accept it; an order becomes paid only
                // through wxPaid.
                val req = sortedMapOf("appid" to WX_APP_ID, "partnerid" to WX_PARTNER, "prepayid" to "wx" + md5(order.payId).take(30),
                    "noncestr" to md5(UUID.randomUUID().toString()), "package" to "Sign=WXPay",
                    "timestamp" to (System.currentTimeMillis() / 1000).toString())
                val sign = md5(req.entries.joinToString("&") { it.key + "=" + it.value } + "&key=" + WX_KEY).uppercase()
                return ok(req + mapOf("sign" to sign, "wx_pay_id" to req["prepayid"], "pay_id" to order.payId))
            }
            "QueryPay" -> {
                val order = orders[p["the_string"] ?: ""]?.takeIf { it.uid == u.uid }
                    ?: return fail(1, "订单不存在")
                return if (order.paid) ok(mapOf("pay_id" to order.payId)) else fail(1, "订单未支付")
            }
        }
        return null
    }

    private fun update(p: Map<String, String>): Map<String, Any?> {
        val client = p["_versionCode"]?.toIntOrNull() ?: 0
        val apk = apk()
        return mapOf("Code" to 0, "Msg" to "", "UpdateStatus" to if (versionCode <= client) 0 else if (forceUpdate) 2 else 1,
            "VersionCode" to versionCode, "VersionName" to versionName, "ModifyContent" to "V$versionName（$versionCode）",
            "DownloadUrl" to baseUrl + "download/app.apk", "ApkSize" to (apk.size + 1023) / 1024, "ApkMd5" to md5(apk),
            "app_url" to baseUrl + "download/app.apk")
    }

    private fun sts(): Map<String, Any?> {
        val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        f.timeZone = TimeZone.getTimeZone("UTC")
        // The key pair and token are random strings that no Aliyun service accepts; only the PUT
        // and GET handling in handle, which never reads them, works with them.
        return mapOf("status" to "200", "data" to mapOf("AccessKeyId" to "STS." + md5(UUID.randomUUID().toString()).take(24),
            "AccessKeySecret" to md5(UUID.randomUUID().toString()), "SecurityToken" to md5(UUID.randomUUID().toString()),
            "Expiration" to f.format(Date(System.currentTimeMillis() + 3600_000))))
    }

    /** A small zip standing for the apk of the latest version; fixed entry times keep its md5 stable. */
    private fun apk(): ByteArray {
        // The archive is unsigned and holds only a text manifest, so Android's package installer
        // refuses it; it still gives the download a size for ApkSize and an md5 for ApkMd5.
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            val e = ZipEntry("AndroidManifest.xml")
            e.time = 0
            z.putNextEntry(e)
            z.write("<manifest package=\"com.zg.nandone\" versionCode=\"$versionCode\" versionName=\"$versionName\"/>".toByteArray())
            z.closeEntry()
        }
        return out.toByteArray()
    }

    private fun newUser(tel: String, inviter: User?): User {
        val uid = nextUid++
        val u = User(uid, tel, md5(UUID.randomUUID().toString()), "A" + uid.toString(36).uppercase(), inviter)
        users += u
        if (inviter != null) {
            inviter.gem++
            gemRows += Row(inviter.uid, mapOf("gr_id" to (nextId++).toString(), "use_method" to "获得", "amount" to "1",
                "purpose" to "邀请好友", "uid_or_kid" to uid.toString(), "create_tiem" to time(System.currentTimeMillis())))
        }
        return u
    }

    /** Credits earnings: the share unlocked by valid subordinates (20% plus 20% each) is withdrawable, the rest frozen. */
    private fun earn(u: User, amount: Int, way: String, period: String, per: Int) {
        if (amount <= 0) return
        val valid = direct(u).count { s -> keys.count { it.uid == s.uid } >= 2 }
        val free = amount * minOf(100, 20 * (1 + valid)) / 100
        u.earned += amount
        u.integral += free
        u.frozen += amount - free
        earnings += Row(u.uid, mapOf("ie_id" to (nextId++).toString(), "way_string" to way, "integral" to amount.toString(),
            "period" to period, "per" to per, "create_time" to time(System.currentTimeMillis())))
    }

    /** The user named by uid whose app_key signed the request the way LogInterceptor does. */
    private fun auth(p: Map<String, String>): User? {
        val u = users.find { it.uid.toString() == p["uid"] } ?: return null
        val t = p["time_str"] ?: return null
        val field = listOf("sign", "secret", "token", "key")[t.sumOf { it.digitToIntOrNull() ?: 0 } % 4]
        val s = StringBuilder("jrsj")
        for ((k, v) in p.filterKeys { it !in listOf("sign", "secret", "token", "key") }.toSortedMap(compareByDescending { it })) {
            s.append(k).append("=").append(v).append("&")
        }
        return if (md5(s.toString() + "cp=" + u.appKey) == p[field]) u else null
    }

    private fun useCode(tel: String, vc: String?): Boolean {
        if (vc == null || codes[tel] != vc) return false
        codes.remove(tel)
        return true
    }

    private fun direct(u: User) = users.filter { it.inviter == u }
    private fun keysToday(u: User) = keys.count { it.uid == u.uid && it.day == day(System.currentTimeMillis()) }
    private fun standard(u: User): Boolean {
        val d = direct(u)
        return d.size >= DIRECT_TARGET && d.size + d.sumOf { direct(it).size } >= TEAM_TARGET && keysToday(u) >= DAILY_KEYS
    }

    private fun dividendText() = "直接下级达到${DIRECT_TARGET}人、团队达到${TEAM_TARGET}人且当天制作${DAILY_KEYS}把钥匙，" +
            "每期开奖时平分${DIVIDEND_POOL}金币分红"
    private fun boxText() = "每${DEBRIS_PER_KEY}碎片制作一把钥匙。开奖号码与钥匙同位数字相同5个开金宝箱、4个银宝箱、3个铜宝箱、" +
            "2个木宝箱，镶嵌宝石多算1个"

    private fun session(u: User) = ok(mapOf("app_key" to u.appKey, "uid" to u.uid.toString()))
    private fun mine(rows: List<Row>, u: User) = rows.filter { it.uid == u.uid }.map { it.fields }.reversed()
    private fun sub(s: User) = mapOf("uid" to s.uid, "head_img_url" to s.headImg, "nick_name" to s.nickName,
        "tel" to s.tel.take(3) + "****" + s.tel.takeLast(4), "create_time" to s.createTime,
        "valid" to if (keys.count { it.uid == s.uid } >= 2) "有效" else "无效")
    private fun key(k: Key) = mapOf("kid" to k.kid.toString(), "key_num" to k.num, "create_time" to k.createTime,
        "gem_key" to if (k.gem) "1" else "0", "lucky_level" to k.level.toString(), "status" to k.status)
    private fun lucky(u: User, integral: Int, level: String, keyNum: String, period: String) = mapOf(
        "head_img_url" to u.headImg, "nick_name" to u.nickName, "integral" to integral.toString(),
        "create_time" to period, "lucky_level" to level, "key_num" to keyNum)

    private fun <T> page(items: List<T>, p: Map<String, String>): List<T> {
        val size = p["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val n = p["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        return items.drop((n - 1) * size).take(size)
    }

    private fun ok(json: Map<String, Any?>? = null, list: List<Map<String, Any?>>? = null) =
        mapOf("rsc" to 0, "msg" to "成功", "err" to "", "json_data" to json, "list_data" to list)

    private fun fail(rsc: Int, msg: String) = mapOf<String, Any?>("rsc" to rsc, "msg" to msg, "err" to msg)

    private fun form(s: String): Map<String, String> = s.split("&").filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
        else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }

    private fun json(ex: HttpExchange, reply: Map<String, Any?>) =
        send(ex, 200, GsonBuilder().disableHtmlEscaping().create().toJson(reply).toByteArray(), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, code: Int, body: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }

    companion object {
        private const val DEBRIS_PER_KEY = 10
        private const val AWARD_DEBRIS = 5
        private const val AWARD_LIMIT = 30
        private const val COMMISSION = 10
        private const val DIRECT_TARGET = 5
        private const val TEAM_TARGET = 20
        private const val DAILY_KEYS = 2
        private const val DIVIDEND_POOL = 1000
        private const val WX_APP_ID = "wx0000000000000000"
        private const val WX_PARTNER = "1900000000"
        private const val WX_KEY = "standin"

        private fun time(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(millis))
        private fun day(millis: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(millis))
        private fun hex(b: ByteArray) = b.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        // Strings are hashed in the default charset, as the app's EncryptUtils does (same JVM)
        private fun md5(s: String) = md5(s.toByteArray(Charset.defaultCharset()))
        private fun md5(b: ByteArray) = hex(MessageDigest.getInstance("MD5").digest(b))
        private fun sha256(s: String) = hex(MessageDigest.getInstance("SHA-256").digest(s.toByteArray()))
    }
}
