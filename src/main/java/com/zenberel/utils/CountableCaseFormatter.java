package com.zenberel.utils;

import android.content.res.Resources;

import com.zenberel.delivery.client.DostavistaClientApplication;

/**
 * Простой класс для форматирования счетных чисел
 * 
 * Выбор формы по заданному int'у:
 * %timeIntervalDays%0 дней
 * %timeIntervalDays%1 день
 * %timeIntervalDays%2 дня
 * 
 */
public class CountableCaseFormatter {
  /**
   * Функция применения формы прописью для заданного числа
   * 
   * @param number Число
   * @param caseFor1 Форма для чисел вида ..1
   * @param caseFor2 Форма для чисел вида ..2
   * @param caseFor5 Форма для остальных чисел
   * @return Инлайн-отформатированная строка
   */
  public static String applyCaseForNumeral(int number, int caseFor1, int caseFor2, int caseFor5) {
    return String.valueOf(number) + " " + getCaseForNumeral(number, caseFor1, caseFor2, caseFor5);
  }
  
  /**
   * Выбор формы прописью для заданного числа
   * 
   * @param number Число
   * @param caseFor1 Форма для чисел вида ..1
   * @param caseFor2 Форма для чисел вида ..2
   * @param caseFor5 Форма для остальных чисел
   * @return Форма слова для числа
   */
  public static String getCaseForNumeral(int number, int caseFor1, int caseFor2, int caseFor5) {
    // The application instance must already exist.
    Resources r = DostavistaClientApplication.getInstance().getResources();
    
    String timeString;
    // Numbers ending in 1, except those ending in 11, take caseFor1: 1, 21 and 101, but not 11 or
    // 111. Endings 2–4 outside the teens take caseFor2: 3 and 22, but not 12–14. Everything else
    // takes caseFor5, including 0 and 5–20. A negative remainder sends -1 to caseFor5.
    if (number % 10 == 1 && number % 100 != 11) {
      timeString = r.getString(caseFor1);
    } else if (number % 10 >= 2 && number % 10 <= 4 && (number % 100 < 10 || number % 100 >= 20)) {
      timeString = r.getString(caseFor2);
    } else {
      timeString = r.getString(caseFor5);
    }
    
    return timeString;
  }

}
