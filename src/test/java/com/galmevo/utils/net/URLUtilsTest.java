/*
 * Pins down URLUtils for escaping, adding and removing query parameters, replacing hosts, printing
 * URLs, protocol checks and domain extraction, including null and malformed input.
 */
package com.galmevo.utils.net;

import java.net.MalformedURLException;
import java.net.URL;

import org.junit.Test;

import static org.junit.Assert.*;

public class URLUtilsTest {

    @Test
    public void escapeURL() {
        // Space becomes plus, while & and = and the UTF-8 bytes of é become percent escapes.
        assertEquals("a+b%26c%3Dd%C3%A9", URLUtils.escapeURL("a b&c=dé"));
        assertNull(URLUtils.escapeURL(null));
    }

    @Test
    public void escapeQueryParamValueEscapesOnlyPercentAndAmpersand() {
        // Only % and & are escaped; spaces and = are kept.
        assertEquals("50%25 %26 a=b", URLUtils.escapeQueryParamValue("50% & a=b"));
        assertNull(URLUtils.escapeQueryParamValue(null));
    }

    @Test
    public void addQueryParam() {
        assertEquals("http://h.com/a?x=1", URLUtils.addQueryParam("http://h.com/a", "x", "1"));
        // The value is escaped and joined with & when a query exists; a bare trailing ? is reused,
        // not doubled.
        assertEquals("http://h.com/a?x=1&y=2%263", URLUtils.addQueryParam("http://h.com/a?x=1", "y", "2&3"));
        assertEquals("http://h.com/a?y=2", URLUtils.addQueryParam("http://h.com/a?", "y", "2"));
        assertNull(URLUtils.addQueryParam(null, "y", "2"));
    }

    @Test
    public void removeQueryParam() {
        String url = "http://h.com/a?x=1&y=2&yy=5&z&y=3";
        // Names match whole: every y goes but yy stays, a valueless z counts, and removing the
        // only parameter drops the ?.
        assertEquals("http://h.com/a?x=1&yy=5&z", URLUtils.removeQueryParam(url, "y"));
        assertEquals("http://h.com/a?x=1&y=2&yy=5&y=3", URLUtils.removeQueryParam(url, "z"));
        assertEquals("http://h.com/a?y=2&yy=5&z&y=3", URLUtils.removeQueryParam(url, "x"));
        assertEquals("http://h.com/a", URLUtils.removeQueryParam("http://h.com/a?x=1", "x"));
        assertEquals(url, URLUtils.removeQueryParam(url, null));
        assertNull(URLUtils.removeQueryParam(null, "x"));
    }

    @Test
    public void replaceHostAndUrlToString() throws MalformedURLException {
        URL url = new URL("http://user@old.com:8080/p/q.html?a=1#frag");
        // Protocol, path and query are kept while user info, port and fragment are dropped; a null
        // or invalid host returns the same URL object.
        assertEquals("http://new.org/p/q.html?a=1", URLUtils.replaceHost(url, "new.org").toString());
        assertEquals("https://new.org", URLUtils.replaceHost(new URL("https://old.com"), "new.org").toString());
        assertSame(url, URLUtils.replaceHost(url, null));
        assertSame(url, URLUtils.replaceHost(url, "bad host:x"));

        // Unlike replaceHost, user info and port stay here, but the fragment is still left out.
        assertEquals("http://user@old.com:8080/p/q.html?a=1", URLUtils.urlToString(url));
        assertEquals("https://h.com/p", URLUtils.urlToString(new URL("https://h.com/p")));
    }

    @Test
    public void protocolChecks() throws MalformedURLException {
        assertTrue(URLUtils.haveProtocol(new URL("ftp://h.com"), "ftp://"));
        assertTrue(URLUtils.isHttp(new URL("http://h.com")));
        assertTrue(URLUtils.isHttps("https://h.com/a"));
        assertFalse(URLUtils.isHttp("https://h.com/a"));
        // The protocol may be given with or without ://; a string with no scheme, or null, is not
        // http.
        assertTrue(URLUtils.haveProtocol("ftp://h.com", "ftp"));
        assertFalse(URLUtils.isHttp("h.com/a"));
        assertFalse(URLUtils.isHttp((String) null));
    }

    @Test
    public void extractDomain() throws MalformedURLException {
        assertEquals("example.com", URLUtils.extractDomain(new URL("http://WWW.example.com/a"), true));
        assertEquals("www.example.com", URLUtils.extractDomain(new URL("http://www.example.com/a"), false));
        assertEquals("example.com", URLUtils.extractDomain("www.example.com/a?b=1", true));
        assertEquals("wwwexample.com", URLUtils.extractDomain("http://wwwexample.com", true));
    }
}
