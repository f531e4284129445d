package com.galmevo.utils.net;

import com.galmevo.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class URLUtils {
  private final static String PROTOCOL_HTTP = "http";
  private final static String PROTOCOL_HTTPS = "https";
  private final static String WWW_PATTERN = "(?i)www\\.[\\w\\.-]+";
  private final static Logger LOGGER = LoggerFactory.getLogger(URLUtils.class);


  /**
   * Encodes the whole string as form data (UTF-8, space becomes "+"); null is returned unchanged,
   * and if encoding fails the input is returned as is.
   */
  public static String escapeURL(String str) {
    String result = str;
    if (str != null) {
      String encoding = "UTF-8";
      try {
        result = URLEncoder.encode(str, encoding);
      } catch (UnsupportedEncodingException exc) {
        LOGGER.error("Strange! utf-8 is unsupported encoding?", exc);
      }
    }
    return result;
  }

  /**
   * Escapes only "%" and "&" so the value cannot end its parameter early; "%" must be replaced
   * first, or the "%" introduced by escaping "&" would be escaped again.
   */
  public static String escapeQueryParamValue(String str) {
    String result = str;
    if (str != null) {
      String encoding = "UTF-8";
      try {
        return str
            .replaceAll("%", URLEncoder.encode("%", encoding))
            .replaceAll("&", URLEncoder.encode("&", encoding));
      } catch (UnsupportedEncodingException exc) {
        LOGGER.error("Strange! utf-8 is unsupported encoding?", exc);
      }
    }
    return result;
  }

  /**
   * Adds "?" when the URL has no query yet and "&" unless it already ends in "?" or "&", e.g.
   * "a?x=1" + ("y","2") gives "a?x=1&y=2". The name is appended unescaped.
   */
  public static String addQueryParam(String url, String paramName, String paramValue) {
    if (null == url) {
      return null;
    }

    String result = url;

    if (!url.contains("?")) {
      result += "?";
    } else if (!url.endsWith("?") && !url.endsWith("&")) {
      result += "&";
    }

    result += paramName + "=" + escapeQueryParamValue(paramValue);
    return result;
  }

  public static String removeQueryParam(String url, String paramName) {
    if (null == url) {
      return null;
    }

    // Only the part after "?" is split into pairs; the path and "?" are kept as they are.
    int query = url.indexOf('?') + 1;
    String[] arr = url.substring(query).split("&");

    if (arr.length == 0 || null == paramName) {
      return url;
    } else {
      final StringBuilder result = new StringBuilder(url.substring(0, query));

      for (String s : arr) {
        // Drops both "name=value" and a bare "name"; every occurrence is removed, not only the
        // first.
        if (!s.startsWith(paramName + "=") && !s.equals(paramName)) {
          result.append(s).append("&");
        }
      }

      final String s = result.toString(); //tailing '&', or '?' when no pair is left, must be removed
      return s.isEmpty() ? s : s.substring(0, s.length() - 1);
    }
  }

  /**
   * Creates new instance of URL object by replacing host name of the given URL object
   *
   * @param url        original URL object
   * @param domainName new host
   * @return New URL object with the same parameters as the given object, but with new host
   * @throws NullPointerException if url is NULL and domainName is not NULL
   */
  public static URL replaceHost(URL url, String domainName) {
    // A null domain returns the same URL object; with a non-null domain, a null url throws on the
    // first getter.
    if (null == domainName) {
      return url;
    }

    // Port, user info and fragment are not carried over; only protocol, new host, path and query
    // survive.
    final StringBuilder newUrl = new StringBuilder()
        .append(url.getProtocol()).append("://")
        .append(domainName);

    if (!StringUtils.isEmpty(url.getPath())) {
      newUrl.append(url.getPath());
    }
    if (!StringUtils.isEmpty(url.getQuery())) {
      newUrl.append("?").append(url.getQuery());
    }

    try {
      return new URL(newUrl.toString());
    } catch (MalformedURLException e) {
      // On failure the original URL is returned, so callers cannot tell whether the host was
      // replaced.
      LOGGER.error("Cannot generate URL object by HttpServletRequest object.");
      return url;
    }
  }

  /**
   * Creates an instance of a String object with specified URL
   */
  public static String urlToString(URL currentUrl) {
    final StringBuilder urlStrBuilder = new StringBuilder()
        .append(currentUrl.getProtocol()).append("://")
        .append(currentUrl.getAuthority()).append(currentUrl.getPath());
    if (!StringUtils.isEmpty(currentUrl.getQuery())) {
      urlStrBuilder.append("?").append(currentUrl.getQuery());
    }
    return urlStrBuilder.toString();
  }

  /**
   * Checks for the specified protocol in the URL
   * @param protocol should be supplied without trailing "://"
   */
  public static boolean haveProtocol(URL url, String protocol) {
    protocol = protocol.replace("://", "");
    return url.getProtocol().equals(protocol);
  }

  /**
   * Checks if URL has specified protocol
   *
   * @param protocol should be supplied without trailing "://"
   * @return true if URL's protocol equals to protocol parameter
   */
  public static boolean haveProtocol(String url, String protocol) {
    boolean result = false;

    try {
      // A string that java.net.URL cannot parse, including null, simply yields false.
      result = haveProtocol(new URL(url), protocol);
    } catch (MalformedURLException e) {
      // not a valid URL, so it has no protocol
    }

    return result;
  }

  public static boolean isHttp(URL url) {
    return haveProtocol(url, PROTOCOL_HTTP);
  }

  public static boolean isHttps(URL url) {
    return haveProtocol(url, PROTOCOL_HTTPS);
  }

  public static boolean isHttp(String url) {
    return haveProtocol(url, PROTOCOL_HTTP);
  }

  public static boolean isHttps(String url) {
    return haveProtocol(url, PROTOCOL_HTTPS);
  }


  public static String extractDomain(URL url, boolean replaceWWW) {
    final String hostName = url.getHost();
    if (replaceWWW && hostName.matches(WWW_PATTERN)) {
      return hostName.substring(4);
    } else {
      return hostName;
    }
  }

  public static String extractDomain(String url, boolean replaceWWW) {
    String result = null;

    try {
      if (isHttp(url) || isHttps(url)) {
        result = extractDomain(new URL(url), replaceWWW);
      } else {
        result = extractDomain(new URL(PROTOCOL_HTTP + "://" + url), replaceWWW);
      }
    } catch (MalformedURLException e) {
      LOGGER.warn(url + " is not valid URL.");
    }

    return result;
  }
}
