package ru.quasatec.api.common.utils.valueholder;

public class StringHolder implements IValueHolder<String> {

    private String value;

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }
}
