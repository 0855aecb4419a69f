package com.zalrotia.commons.util.defImpl;

import com.zalrotia.commons.util.IUtilDebug;
import com.zalrotia.commons.util.Log;

/**
 * 生成满足IUtilDebug接口的类
 */

public class UtilDebugImpl implements IUtilDebug {

  /* 设置log级别的静态变量 */
  private static int level = 3;

  private static final Log log = new Log(level);

  /**
   * 记录一个Info等级的信息
   *
   * @param msg
   */
  public void logInfo(Object msg) {
    if (level >= 3) {
      log.log(msg);
    }
  }

  /**
   * 记录一个Info等级的信息
   *
   * @param msg
   * @param module
   */
  public void logInfo(Object msg, String module) {
    if (level >= 3) {
      System.out.println("[ " + module + ": INFO :] " + msg.toString());
    }
  }

  /**
   * 记录一个Info等级的错误信息
   *
   * @param t
   */

  public void logInfo(Throwable t) {
    if (level >= 3) {
      log.log(t);
    }
  }

  /**
   * 记录一个Info等级的错误信息
   *
   * @param t
   * @param module
   */

  public void logInfo(Throwable t, String module) {

    if (level >= 3) {
      System.out.println("[ " + module + ": INFO :] " + t);
    }
  }

  /**
   * 记录一个warning等级的消息
   *
   * @param msg
   */
  public void logWarning(Object msg) {

    if (level >= 2) {
      log.log(msg);
    }
  }

  /**
   * 记录一个warning等级的消息
   *
   * @param msg
   * @param module
   */

  public void logWarning(Object msg, String module) {
    if (level >= 2) {
      System.out.println("[ " + module + ": WARNING :] " + msg);
    }
  }

  /**
   * 记录一个warning等级的错误信息
   *
   * @param t
   */
  public void logWarning(Throwable t) {
    if (level >= 2) {
      log.log(t);
    }
  }

  /**
   * 记录一个warning等级的错误信息
   *
   * @param t
   * @param module
   */

  public void logWarning(Throwable t, String module) {
    if (level >= 2) {
      System.out.println("[ " + module + ": WARNING :] " + t);
    }
  }

  /**
   * 记录一个错误等级的错误消息
   *
   * @param msg
   */
  public void logError(Object msg) {
    if (level >= 1) {
      log.log(msg);
    }
  }

  /**
   * 记录一个错误等级的消息
   *
   * @param msg
   * @param module
   */
  public void logError(Object msg, String module) {
    if (level >= 1) {
      System.out.println("[ " + module + ": ERROR :] " + msg);
    }
  }

  /**
   * 记录一个错误等级的信息
   *
   * @param t
   */
  public void logError(Throwable t) {
    if (level >= 1) {
      log.log(t);
    }
  }

  /**
   * 记录一个错误等级的错误信息
   *
   * @param t
   * @param module
   */
  public void logError(Throwable t, String module) {
    if (level >= 1) {
      System.out.println("[" + module + ": ERROR :] " + t);
    }
  }

  /**
   * 动态设置日志级别
   *
   * @param newLevel
   */
  public synchronized void setLevel(int newLevel) {
    level = newLevel;
  }

  /**
   * InfoOn
   *
   * @return boolean
   */
  public boolean infoOn() {
    if (level >= 3) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * WarningOn
   *
   * @return boolean
   */
  public boolean warningOn() {
    if (level >= 2) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * ErrorOn
   *
   * @return boolean
   */
  public boolean errorOn() {
    if (level >= 1) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * verboseOn
   *
   * @return boolean
   */
  public boolean verboseOn() {
    if (level >= 4) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * logVerbose
   *
   * @param msg
   */
  public void logVerbose(Object msg) {
    if (level >= 4) {
      log.log(msg);
    }
  }

  /**
   * logVerbose
   *
   * @param msg
   * @param module
   */
  public void logVerbose(Object msg, String module) {
    if (level >= 4) {
      System.out.println("[" + module + ": ERROR :] " + msg.toString());
    }
  }

  /**
   * logVerbose
   *
   * @param t
   */
  public void logVerbose(Throwable t) {
    if (level >= 4) {
      log.log(t);
    }
  }

  /**
   * logVerbose
   *
   * @param t
   * @param module
   */
  public void logVerbose(Throwable t, String module) {
    if (level >= 4) {
      System.out.println("[" + module + ": ERROR :] " + t);
    }
  }
}
