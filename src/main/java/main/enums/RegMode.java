package main.enums;

/*
 application enum for the registration path that the verification code confirms, passed between
 the activation screens (ConfirmationActivity picks the validation call from it):
  - REGISTER_MODE_NEW_CARD - a new card
  - REGISTER_MODE_NEW_NUMBER - validated like a new card
  - REGISTER_MODE_EXISTING_CARD - a card the user enters, sent with its PIN
  - REGISTER_MODE_MATCHED_CARD - the card the server found for the number
  */

public enum RegMode {
    REGISTER_MODE_NEW_CARD,
    REGISTER_MODE_NEW_NUMBER,
    REGISTER_MODE_EXISTING_CARD,
    REGISTER_MODE_MATCHED_CARD
}
