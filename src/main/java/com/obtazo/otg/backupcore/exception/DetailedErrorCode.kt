/*
 * Central table of integer detail codes, grouped by numeric range. 9999 means unknown; 1xxxx
 * covers network and response failures; 2xxxx covers internal file, database, encryption, JSON and
 * system failures; 30xxx covers SQLite failures; 4xxxx holds the VENDOR_ codes.
 * getDetailedErrorCodeFromException classifies a caught exception by runtime type alone,
 * descending from RuntimeException or IOException into socket, SSL and interrupted-I/O subtypes.
 * Every branch returns a code, so classification never throws and never reads the message.
 */
package com.obtazo.otg.backupcore.exception

import java.io.IOException
import java.io.InterruptedIOException
import java.net.BindException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.UnknownHostException
import java.net.UnknownServiceException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException

/**
 * Every constant is a const val, so Kotlin and Java callers compile the number into their own
 * code; a changed value reaches them only after they are rebuilt.
 */
object DetailedErrorCode {
    /**
     * This is the default detail in BIUException. It lies below every grouped range (the lowest is
     * 10000), so it cannot collide with a classified code.
     */
    const val DETAILCODE_UNKNOWN = 9999;

    /**
     * Internal codes use 20000–20599. The hundreds digit picks the area (0 general, 1 file I/O, 2
     * database, 3 encryption, 4 JSON, 5 system), and in most areas xx00 marks the unknown or
     * general case.
     */
    const val INTERNAL_UNKNOWN = 20000;
    /**
     * InvalidParameterException
     *     invalid parameter here
     */
    const val INTERNAL_INVALIDPARAMETER = 20001;

    /**
     * Database codes run 20200–20223 without gaps. Each doc comment names the Java exception a
     * code stands for, and several codes share a type such as IllegalArgumentException or
     * RuntimeException, so the code, not the type, carries the distinction.
     */
    const val INTERNAL_DATABASE_UNKNOWN = 20200;
    /**
     * SecurityException
     */
    const val INTERNAL_DATABASE_SECURITY = 20201;
    /**
     * FileNotFoundException
     */
    const val INTERNAL_DATABASE_NOSUCHFILE = 20202;
    /**
     * IllegalArgumentException
     */
    const val INTERNAL_DATABASE_ILLEGALARGUMENT = 20203;
    /**
     * IllegalAccessException
     */
    const val INTERNAL_DATABASE_ILLEGALACCESS = 20204;
    /**
     * RemoteException
     */
    const val INTERNAL_DATABASE_REMOTEEXCEPTION = 20205;
    /**
     * SQLException
     */
    const val INTERNAL_DATABASE_SQLITE = 20206;
    /**
     * UnsupportedOperationException
     */
    const val INTERNAL_DATABASE_UNSUPPORTEDOPERATION = 20207;

    const val INTERNAL_DATABASE_NULLPOINTER = 20208;

    const val INTERNAL_DATABASE_NULLURI = 20209;
    /**
     * IllegalArgumentException
     */
    const val INTERNAL_DATABASE_STRATEGY = 20210;
    /**
     * IllegalArgumentException
     */
    const val INTERNAL_DATABASE_MISSURI = 20211;
    /**
     * UnsupportedOperationException
     */
    const val INTERNAL_DATABASE_UNSUPPORTEDURI = 20212;
    /**
     * NullPointerException
     */
    const val INTERNAL_DATABASE_NULLCURSOR = 20213;
    /**
     * RuntimeException
     */
    const val INTERNAL_DATABASE_READFAILED = 20214;
    /**
     * RuntimeException
     */
    const val INTERNAL_DATABASE_WRITEFAILED = 20215;
    /**
     * IllegalBlockSizeException
     */
    const val INTERNAL_DATABASE_DECRYPTION_FAILED = 20216;

    const val INTERNAL_DATABASE_OPERATIONAPPLICATION = 20217;
    /**
     * ClassCastException
     */
    const val INTERNAL_DATABASE_CLASSCAST = 20218;
    /**
     * NoSuchAlgorithmException
     */
    const val INTERNAL_DATABASE_NOSUCHALGORITHM = 20219;
    /**
     * NoSuchMethodException
     */
    const val INTERNAL_DATABASE_NOSUCHMETHOD = 20220;
    /**
     * InvocationTargetException
     */
    const val INTERNAL_DATABASE_INVOCATIONTARGET = 20221;
    /**
     * RuntimeException
     * 	 Error getting column index
     */
    const val INTERNAL_DATABASE_INDEXCOLUMNSLOST = 20222;
    /**
     * RuntimeException
     *    Error getting index values
     */
    const val INTERNAL_DATABASE_INDEXVALUESLOST = 20223;
    /**
     * FileIO Exception
     */
    const val INTERNAL_FILEIO_UNKNOWN = 20100;
    /**
     * FileIO Exception
     */
    const val INTERNAL_FILEIO_CREATENEWFILE = 20101;
    /**
     * FileIO Exception
     */
    const val INTERNAL_FILEIO_FILENOTFOUND = 20102;
    /**
     * FileStream Exception
     */
    const val INTERNAL_FILEIO_STREAMREADWRITE = 20103;
    /**
     * FileIO Exception
     */
    const val INTERNAL_FILEIO_CREATETEMPFILE = 20104;
    /**
     * FileIO Exception
     */
    const val INTERNAL_FILEIO_CREATETEFOLDER = 20105;
    /**
     * Cipher Exception
     */
    const val INTERNAL_ENCRYPTION_NORMAL = 20300;
    /**
     * Cipher Exception
     */
    const val INTERNAL_ENCRYPTION_NOSUCHPADDING = 20301;
    /**
     * Cipher Exception
     */
    const val INTERNAL_ENCRYPTION_INVALIDKEY = 20302;
    /**
     * Cipher Exception
     */
    const val INTERNAL_ENCRYPTION_ILLEGALBLOCKSIZE = 20303;
    /**
     * Cipher Exception
     */
    const val INTERNAL_ENCRYPTION_BADPADDING = 20304;
    /**
     * Cipher Exception
     */
    const val INTERNAL_ENCRYPTION_NOSUCHALGORITHM = 20305;
    /**
     * JSON Exception
     */
    const val INTERNAL_JSON_UNKNOWN = 20400;
    /**
     * RuntimeException
     */
    const val INTERNAL_SYSTEM_SECURITY = 20500;

    const val INTERNAL_UNKNOWN_RESTOREFOLDER = 20500;

    /**
     * unknown
     */
    const val NETWORK_UNKNOWN = 10000;
    /**
     * cancel
     */
    const val NETWORK_CANCELED = 10001;

    /**
     * Together with the next two constants this is numbered 15036–15038, right after the highest
     * general response code, 15035.
     */
    const val NETWORK_UNSUPPORTEDENCODING = 15036;
    /**
     * the content-length received from the server is zero
     */
    const val NETWORK_CONTENT_LENGTH_ZERO = 15037;

    const val NETWORK_CONNECTION_CLOSED = 15038;
    /**
     * ClientProtocolException,
     *     11100
     */
    const val NETWORK_HTTP_PROTOCOL_NORMAL = 11100;
    /**
     * ProtocolException/AuthenticationException,
     *     11110
     */
    const val NETWORK_HTTP_PROTOCOL_AUTHENTICATION_NORMAL = 11110;
    /**
     * AuthenticationException,
     *     11111
     */
    const val NETWORK_HTTP_PROTOCOL_AUTHENTICATION_INVALIDCREDENTICALS = 11111;
    /**
     * AuthenticationException,
     *     11112
     */
    const val NETWORK_HTTP_PROTOCOL_AUTHENTICATION_NTLMENGINE = 11112;
    /**
     * MalformedChallengeException,
     *     11120
     */
    const val NETWORK_HTTP_PROTOCOL_MALFORMEDCHALLENGE = 11120;
    /**
     * MalformedCookieException,
     *     11130
     */
    const val NETWORK_HTTP_PROTOCOL_MALFORMEDCOOKIE_NORMAL = 11130;
    /**
     * MalformedCookieException,
     *     11131
     */
    const val NETWORK_HTTP_PROTOCOL_MALFORMEDCOOKIE_COOKIERESTRICTIONVIOLATION = 11131;

    /**
     * Within 111xx the tens digit picks the protocol sub-area (1 authentication, 2 challenge, 3
     * cookie, 4 non-repeatable request, 5 redirect), and a last digit of 0 marks the general case
     * of that sub-area.
     */
    const val NETWORK_HTTP_PROTOCOL_NONREPEATABLEREQUEST = 11140;

    const val NETWORK_HTTP_PROTOCOL_REDIRECT_NORMAL = 11150;
    /**
     * CircularRedirectException,
     *     11151
     */
    const val NETWORK_HTTP_PROTOCOL_REDIRECT_CIRCULARREDIRECT = 11151;

    /**
     * ProtocolException,
     *     11000
     */
    const val NETWORK_HTTP_NORMAL = 11000;

    /**
     * This is the only 112xx code and stands apart from the 111xx protocol sub-areas above.
     */
    const val NETWORK_HTTP_TUNNELREFUSED = 11200;

    /**
     * IOException,
     *     12000
     */
    const val NETWORK_IO_NORMAL = 12000;
    /**
     * ClientProtocolException,
     *     12100
     */
    const val NETWORK_IO_CLIENTPROTOCOL_NORMAL = 12100;

    /**
     * ClientProtocolException,HttpResponseExceptionException
     *     12110
     */
    const val NETWORK_IO_CLIENTPROTOCOL_HTTPRESPONSE_NORMAL = 12110;
    /**
     * InterruptedIOException,
     *     12200
     */
    const val NETWORK_IO_INTERRUPTEDIO_NORMAL = 12200;
    /**
     * ConnectionPoolTimeoutException
     *     12210
     */
    const val NETWORK_IO_INTERRUPTEDIO_CONNECTIONTIMEOUT_NORMAL = 12210;
    /**
     * ConnectionPoolTimeoutException
     *     12211
     */
    const val NETWORK_IO_INTERRUPTEDIO_CONNECTIONTIMEOUT_CONNECTIONPOOLTIMEOUT = 12211;
    /**
     * InterruptedIOException,
     *     12220
     */
    const val NETWORK_IO_INTERRUPTEDIO_REQUESTABORTED = 12220;
    /**
     * InterruptedIOException
     *     12230
     */
    const val NETWORK_IO_INTERRUPTEDIO_SOCKETTIMEOUT = 12230;

    /**
     * The 12xxx codes follow the IOException classifier below. The hundreds digit tracks the
     * subtype (2 interrupted, 3 socket, 5 retry, 6 malformed URL, 7 protocol, 8 unknown host, 9
     * unknown service and SSL), and a tens digit of 0 marks the general case.
     */
    const val NETWORK_IO_UNSUPPORTEDSCHEME = 12400;
    /**
     * HttpRetryException
     *     12500
     */
    const val NETWORK_IO_HTTPRETRY = 12500;
    /**
     * UnknownHostException
     *     12800
     */
    const val NETWORK_IO_UNKNOWNHOST = 12800;
    /**
     * UnknownServiceException
     *     12900
     */
    const val NETWORK_IO_UNKNOWNSERVICE = 12900;

    const val NETWORK_IO_PROTOCOL = 12700;
    /**
     * MalformedURLException
     *      12600
     */
    const val NETWORK_IO_MALFORMEDURL = 12600;
    /**
     * SocketException,
     *     12300
     */
    const val NETWORK_IO_SOCKET_NORMAL = 12300;
    /**
     * SocketException,
     *     12320
     */
    const val NETWORK_IO_SOCKET_BIND = 12320;
    /**
     * SocketException,
     *     12330
     */
    const val NETWORK_IO_SOCKET_NOROUTETOHOST = 12330;
    /**
     * SocketException,
     *     12340
     */
    const val NETWORK_IO_SOCKET_PORTUNREACHABLE = 12340;

    /**
     * Socket codes put the subtype in the tens digit of 123x0: 1 connect (with 12311 as a
     * specialisation), 2 bind, 3 no route to host, 4 port unreachable.
     */
    const val NETWORK_IO_SOCKET_CONNECT_NORMAL = 12310;

    const val NETWORK_IO_SOCKET_CONNECT_HTTPHOSTCONNECTION = 12311;
    /**
     * SSLException,
     *
     *     12910
     */
    const val NETWORK_IO_SSL_NORMAL = 12910;
    /**
     * SSLException,
     *     12911
     */
    const val NETWORK_IO_SSL_HANDSHAKE = 12911;
    /**
     * SSLException,
     *     12912
     */
    const val NETWORK_IO_SSL_KEY = 12912;
    /**
     * SSLException,
     *     12913
     */
    const val NETWORK_IO_SSL_PEERUNVERIFIED = 12913;
    /**
     * SSLException,
     *     12914
     */
    const val NETWORK_IO_SSL_PROTOCOL = 12914;
    /**
     * RuntimeException,
     *     13000
     */
    const val NETWORK_RUNTIME_NORMAL = 13000;
    /**
     * IllegalStateException,
     *     13100
     */
    const val NETWORK_RUNTIME_ILLEGALSTATE_NORMAL = 13100;
    /**
     * IllegalStateException,
     *     13101
     * Connection has already been shutdown
     *
     */
    const val NETWORK_RUNTIME_ILLEGALSTATE_CONNECTIONSHUTDOWN = 13101;
    /**
     * IllegalStateException,
     *     13102
     * getSSLEngine() on SSLSocket before handshaking
     */
    const val NETWORK_RUNTIME_ILLEGALSTATE_SSLINITIALIZATION = 13102;
    /**
     * IllegalStateException,
     *     13200
     *
     */
    const val NETWORK_RUNTIME_ILLEGALSTATE_UNSUPPORTEDDIGESTALGORITHM = 13200;
    /**
     * URISyntaxException,
     *      14000
     */
    const val NETWORK_URISyntaxException_NORMAL = 14000;
    /**
     * DateParseException,
     *     16000
     */
    const val NETWORK_DATEPARSEEXCEPTION_NORMAL = 16000;

    /**
     * The 15xxx response codes use the hundreds digit for the request kind (0 general, 1 login, 2
     * register, 3 change password, 4 terms acceptance, 6 password renewal), with xx00 as each
     * kind's general case.
     */
    const val NETWORK_RESP_NORMAL = 15000;

    const val NETWORK_RESP_NORMAL_SERVICEINMAINTANCE = 15001;

    const val NETWORK_RESP_NORMAL_UNSPECFICERVER = 15002;

    const val NETWORK_RESP_NORMAL_PARAMETERERROR = 15003;

    const val NETWORK_RESP_NORMAL_LISTOUTOFRANGE = 15004;

    const val NETWORK_RESP_NORMAL_NOTIMPLEMENTED = 15005;

    const val NETWORK_RESP_NORMAL_UNAUTHORIZED = 15006;

    const val NETWORK_RESP_NORMAL_TEMPORARYTIMEOUT = 15007;

    const val NETWORK_RESP_NORMAL_TEMPORARYFAIL = 15008;

    const val NETWORK_RESP_NORMAL_NOSUCHUSER = 15009;

    const val NETWORK_RESP_NORMAL_NOSUCHDEVICE = 15010;

    const val NETWORK_RESP_NORMAL_NOSUCHSERVICE = 15011;

    const val NETWORK_RESP_NORMAL_NOTENOUGHSPACE_POGO = 15012;

    const val NETWORK_RESP_NORMAL_NOTENOUGHSPACE_SDCARD = 15013;

    const val NETWORK_RESP_NORMAL_NOTENOUGHSPACE_PC = 15014;

    const val NETWORK_RESP_NORMAL_NOSUCHFILE = 15015;

    const val NETWORK_RESP_NORMAL_INSUFFICIENTPERMISSION = 15016;

    const val NETWORK_RESP_NORMAL_NOTAVAILABLE = 15017;

    const val NETWORK_RESP_NORMAL_STORAGEOFFLINE = 15018;

    const val NETWORK_RESP_NORMAL_FILEEXIST = 15019;

    const val NETWORK_RESP_NORMAL_NOSUCHFILENAME = 15020;

    const val NETWORK_RESP_NORMAL_USEREXIST = 15021;

    const val NETWORK_RESP_NORMAL_USERINVALID = 15022;

    const val NETWORK_RESP_NORMAL_NAMETOOLONG = 15023;

    const val NETWORK_RESP_NORMAL_PASSWORDNOTSET = 15024;

    const val NETWORK_RESP_NORMAL_SERVICEEXPIRES = 15025;

    const val NETWORK_RESP_NORMAL_INSUFFICIENTSPACE = 15026;

    /**
     * From here to NETWORK_RESP_NORMAL_INVALIDNAME the values are declared out of numeric order
     * (15028, 15029, 15027, then 15035 down to 15030), so find the highest value in use before
     * adding one.
     */
    const val NETWORK_RESP_NORMAL_PROVISIONFAIL = 15028;

    const val NETWORK_RESP_NOPROVISION = 15029;

    const val NETWORK_RESP_NORMAL_UNSUPPOERTD = 15027;

    const val NETWORK_RESP_NORMAL_PARSE_JSON_ERROR = 15035;

    const val NETWORK_RESP_NORMAL_COPYRIGHTDENIED = 15034;

    const val NETWORK_RESP_NORMAL_TRIALNOTALLOWED = 15033;

    const val NETWORK_RESP_NORMAL_INVALIDTOKEN = 15032;

    const val NETWORK_RESP_NORMAL_LIMITREACHED = 15031;

    const val NETWORK_RESP_NORMAL_INVALIDNAME = 15030;

    const val NETWORK_RESP_LOGIN_NORMAL = 15100;

    /**
     * 15102 is declared before 15101; order in the file does not follow value here either.
     */
    const val NETWORK_RESP_LOGIN_INVALID = 15102;

    const val NETWORK_RESP_LOGIN_PWDMISSING = 15101;

    const val NETWORK_RESP_LOGIN_EMAILPWDDISMATCHED = 15103;

    const val NETWORK_RESP_LOGIN_ACCEPTNEWTOS = 15104;

    const val NETWORK_RESP_LOGIN_NICKNAMEMISSING = 15105;

    const val NETWORK_RESP_LOGIN_NOTACTIVEFAILED = 15106;

    const val NETWORK_RESP_LOGIN_USERNOTFOUND = 15107;

    const val NETWORK_RESP_LOGIN_EMAILMISSING = 15108;

    const val NETWORK_RESP_LOGIN_CLIENTIDMISSING = 15109;

    const val NETWORK_RESP_LOGIN_CLIENTSECRETMISSING = 15110;

    const val NETWORK_RESP_LOGIN_CLIENTNAMEMISSING = 15111;

    const val NETWORK_RESP_LOGIN_GRANTTYPEMISSING = 15112;

    const val NETWORK_RESP_LOGIN_GRANTTYPEINVALID = 15113;

    const val NETWORK_RESP_LOGIN_CLIENTIDINVALID = 15114;

    const val NETWORK_RESP_LOGIN_CLIENTSECRETINVALID = 15115;

    const val NETWORK_RESP_REGISTER_NORMAL = 15200;

    const val NETWORK_RESP_REGISTER_NICKNAMEMISSING = 15201;

    const val NETWORK_RESP_REGISTER_PWDMISSING = 15202;

    const val NETWORK_RESP_REGISTER_EMAILMISSING = 15203;

    const val NETWORK_RESP_REGISTER_COUNTRYMISSING = 15204;

    const val NETWORK_RESP_REGISTER_SECURITYCODEMISSING = 15205;

    const val NETWORK_RESP_REGISTER_CHECKSUMMISSING = 15206;

    const val NETWORK_RESP_REGISTER_ACTIVEFAILED = 15207;

    const val NETWORK_RESP_REGISTER_DUPLICATEDEMAIL = 15208;

    const val NETWORK_RESP_REGISTER_PWDINVALID = 15209;

    const val NETWORK_RESP_CHANGEPWD_NORMAL = 15300;

    const val NETWORK_RESP_CHANGEPWD_OLDPWDMISSING = 15301;

    const val NETWORK_RESP_CHANGEPWD_NEWPWDMISSING = 15302;

    const val NETWORK_RESP_CHANGEPWD_NEWPWDTOOSHORT = 15304;

    const val NETWORK_RESP_CHANGEPWD_NEWPWDINVALID = 15305;

    const val NETWORK_RESP_CHANGEPWD_OLDPWDINVALID = 15306;

    const val NETWORK_RESP_ACCEPTTOS_NORMAL = 15400;

    const val NETWORK_RESP_ACCEPTTOS_EMAILNOTFOUND = 15401;

    const val NETWORK_RESP_RENEWPWD_NORMAL = 15600;

    const val NETWORK_RESP_RENEWPWD_EMAILMISSING = 15601;

    const val NETWORK_RESP_RENEWPWD_USERNOTFOUND = 15602;

    const val NETWORK_RESP_RENEWPWD_NOTENOUGHTIME = 15603;

    /**
     * SQLite codes 30001–30016 match the branches of DatabaseException's mapping one for one, each
     * named after the Android SQLite exception class it stands for.
     */
    const val SQLITE_EXCEPTION = 30000;

    const val SQLITE_ABORT = 30001;

    const val SQLITE_ACCESS_PERM = 30002;

    const val SQLITE_BINDORCOLUMN_INDEXOUTOFRANGE = 30003;

    const val SQLITE_BLOB_TOOBIG = 30004;

    const val SQLITE_CANT_OPEN_DATABASE = 30005;

    const val SQLITE_CONSTRAINT = 30006;

    const val SQLITE_DATABASE_CORRUPT = 30007;

    const val SQLITE_DATABASE_LOCKED = 30008;

    const val SQLITE_DATATYPE_MISMATCH = 30009;

    const val SQLITE_DISK_IO = 30010;

    const val SQLITE_DONE = 30011;

    const val SQLITE_FULL = 30012;

    const val SQLITE_MISUSE = 30013;

    const val SQLITE_OUTOFMEMORY = 30014;

    const val SQLITE_READONLY_DATABASE = 30015;

    const val SQLITE_TABLE_LOCKED = 30016;

    /**
     * That mapping returns this value for any SQLException that matches none of the sixteen
     * subclasses; the values 30017–30098 are free.
     */
    const val SQL_EXCEPTION = 30099;

    /**
     * VENDOR_ codes start at 40001, with no 40000 general entry like the ones the other groups
     * have.
     */
    const val VENDOR_CLASSNOTFOUND = 40001;

    const val VENDOR_NOSUCHFIELD = 40002;

    const val VENDOR_ILLEGALACCESS = 40003;

    const val VENDOR_ILLEFALARGUMENT = 40004;

    /**
     * Splits on the two top branches: any RuntimeException maps to 13000, and any IOException goes
     * to the finer I/O classifier. Neither class extends the other, so the test order does not
     * change the result. For example, UnknownHostException gives 12800, IllegalStateException
     * gives 13000 rather than 13100, and a checked exception outside IOException gives
     * NETWORK_UNKNOWN (10000).
     */
    fun getDetailedErrorCodeFromException(e: Exception): Int {
        if (e is RuntimeException) {
            return getDetailedErrorCodeFromRuntimeException(e)
        } else if (e is IOException) {
            return getDetailedErrorCodeFromIOException(e)
        } else {
            // Reached only by checked exceptions that are not IOExceptions, whatever area they
            // come from.
            return NETWORK_UNKNOWN
        }
    }

    /**
     * Tests the subtypes in order and returns on the first match. SocketException,
     * InterruptedIOException and SSLException go on to their own classifiers, so a
     * java.net.SocketTimeoutException, being an InterruptedIOException, ends with 12200.
     */
    private fun getDetailedErrorCodeFromIOException(e: IOException): Int {
        if (e is HttpRetryException) {
            return NETWORK_IO_HTTPRETRY
        } else if (e is UnknownHostException) {
            return NETWORK_IO_UNKNOWNHOST
        } else if (e is UnknownServiceException) {
            return NETWORK_IO_UNKNOWNSERVICE
        } else if (e is ProtocolException) {
            return NETWORK_IO_PROTOCOL
        } else if (e is MalformedURLException) {
            return NETWORK_IO_MALFORMEDURL
        } else if (e is SocketException) {
            return getDetailedErrorCodeFromSocketException(e)
        } else if (e is InterruptedIOException) {
            return getDetailedErrorCodeFromInterruptedExcepton(e)
        } else if (e is SSLException) {
            return getDetailedErrorCodeFromSSLExcepton(e)
        } else {
            // All other IOExceptions, file errors included, fall to 12000; a
            // FileNotFoundException, for example, is not listed and so yields NETWORK_IO_NORMAL
            // rather than an INTERNAL_FILEIO code.
            return NETWORK_IO_NORMAL
        }
    }

    /**
     * Only three SocketException subtypes get their own codes (12320, 12330, 12340); any other,
     * such as java.net.ConnectException, gets 12300.
     */
    private fun getDetailedErrorCodeFromSocketException(e: SocketException): Int {
        if (e is BindException) {
            return NETWORK_IO_SOCKET_BIND
        } else if (e is NoRouteToHostException) {
            return NETWORK_IO_SOCKET_NOROUTETOHOST
        } else if (e is PortUnreachableException) {
            return NETWORK_IO_SOCKET_PORTUNREACHABLE
        } else {
            return NETWORK_IO_SOCKET_NORMAL
        }
    }

    /**
     * Maps the four javax.net.ssl subtypes to 12911–12914 by is checks, for example
     * SSLPeerUnverifiedException to 12913; any other SSLException, a plain one included, gets
     * 12910.
     */
    private fun getDetailedErrorCodeFromSSLExcepton(e: SSLException): Int {
        if (e is SSLHandshakeException) {
            return NETWORK_IO_SSL_HANDSHAKE
        } else if (e is SSLKeyException) {
            return NETWORK_IO_SSL_KEY
        } else if (e is SSLPeerUnverifiedException) {
            return NETWORK_IO_SSL_PEERUNVERIFIED
        } else if (e is SSLProtocolException) {
            return NETWORK_IO_SSL_PROTOCOL
        } else {
            return NETWORK_IO_SSL_NORMAL
        }
    }

    /**
     * Returns 12200 for every InterruptedIOException whatever its subtype or message, so a socket
     * timeout gets the same code as any other interruption.
     */
    private fun getDetailedErrorCodeFromInterruptedExcepton(e: InterruptedIOException): Int {
        return NETWORK_IO_INTERRUPTEDIO_NORMAL
    }

    /**
     * Returns 13000 for every RuntimeException, so IllegalStateException, IllegalArgumentException
     * and NullPointerException all collapse to one code here.
     */
    private fun getDetailedErrorCodeFromRuntimeException(e: RuntimeException): Int {
        return NETWORK_RUNTIME_NORMAL
    }


}
