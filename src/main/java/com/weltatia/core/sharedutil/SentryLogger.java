/*
 * Log4j appender that forwards warnings and errors to Sentry. It can be created by Log4j through
 * the "WeltatiaSentry" plugin factory, or by init, which attaches it to the root logger and starts
 * it. SENTRY_ENABLED is checked on every event, before any Sentry call.
 */
package com.weltatia.core.sharedutil;

import io.sentry.Sentry;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginElement;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;

@Plugin(name = "WeltatiaSentry", category = "Core", elementType = "appender")
public class SentryLogger extends AbstractAppender {
  protected SentryLogger(String name, Filter filter) {
    // Passes no layout, ignoreExceptions set to true, and no properties.
    super(name, filter, null, true, new Property[0]);
  }

  @PluginFactory
  public static SentryLogger createAppender(@PluginAttribute("name") String name, @PluginElement("Filter") Filter filter) {
    return new SentryLogger(name, filter);
  }

  @SuppressWarnings("unused")
  public static void init() {
    // The cast requires log4j-core as the backing logger implementation. The appender is started
    // only after it is attached.
    SentryLogger appender = createAppender("WeltatiaSentry", null);
    ((org.apache.logging.log4j.core.Logger) LogManager.getRootLogger()).addAppender(appender);
    appender.start();
  }

  @Override
  public void append(LogEvent event) {
    // Sending is off when SENTRY_ENABLED is unset (the default is "false") or equals "false"
    // ignoring case. Any other value turns it on.
    if (Environment.INSTANCE.get("SENTRY_ENABLED", "false").equalsIgnoreCase("false")) {
      return;
    }

    // In Log4j a lower intLevel is more severe (ERROR 200, WARN 300, INFO 400). So this keeps
    // WARN, ERROR and FATAL and drops INFO and finer.
    if (event.getLevel().intLevel() > Level.WARN.intLevel()) {
      return;
    }

    // The source is formatted as "ClassName:lineNumber" from the caller location.
    String source = event.getSource().getClassName() + ":" + event.getSource().getLineNumber();
    Throwable throwable = event.getThrown();
    String message = event.getMessage().getFormattedMessage();

    // The extras and the tag are set on the Sentry context before capture, so they are attached to
    // the captured event.
    Sentry.getContext().addExtra("Fault Source", source);
    Sentry.getContext().addExtra("Message", message);
    Sentry.getContext().addTag("area", event.getSource().getClassName());
    // Events with an exception are captured with its stack trace, and the rest as plain message
    // events.
    if (throwable == null) {
      Sentry.capture(message);
    } else {
      Sentry.capture(throwable);
    }
  }
}
