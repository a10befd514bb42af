package com.zenberel.delivery.client.api;

import java.util.ArrayList;

/**
 * Enumeration that contains possible error codes.<br>
 */
public enum Error {
    // Авторизация отсутствует или время сессии исчерпано
    NOT_LOGGED_IN,
    // Неучтенная ошибка
    UNEXPECTED_ERROR,
    // На сервере произошла ошибка
    SERVICE_ERROR,
    // Отстутствует доступ в интернет
    NO_CONNECTION,
    // Нужно активировать капчу
    REQUIRED_CAPTCHA,
    // Отстутствуют средтсва на балансе
    INSUFFICIENT_BALANCE,
    // Превышен лимит выкупа
    BUYOUT_AMOUNT_LIMIT_EXCEEDED,
    // Превышена максимальная сумма взятия
    TAKING_AMOUNT_LIMIT_EXCEEDED,
    // Не подтвержден договор
    UNAPPROVED_CONTRACT,
    // Карта уже есть в списке
    CARD_ALREADY_EXISTS,
    //Списание прошло удачно, но привязать карту не удалось.
    CARD_PAYMENT_FAILED,
    // Недостаточно средств на балансе
    INSUFFICIENT_FUNDS,
    //Параметры неверны
    INVALID_PARAMETERS;

    /**
     * Matches the constant name ignoring case, so "not_logged_in" gives NOT_LOGGED_IN. A null or
     * unknown label gives UNEXPECTED_ERROR.
     */
    public static Error fromLabel(String label) {
        for (Error e : values()) {
            if (e.toString().equalsIgnoreCase(label)) {
                return e;
            }
        }
        return UNEXPECTED_ERROR;
    }

    /**
     * Copies the arguments in order and keeps duplicates. A null array gives an empty list.
     */
    public static ArrayList<Error> getErrorList(Error... args) {
        ArrayList<Error> list = new ArrayList<>();
        if (args == null) return list;
        for (Error e: args) {
            list.add(e);
        }
        return list;
    }
}
