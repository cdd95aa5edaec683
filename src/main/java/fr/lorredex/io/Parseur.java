/*
 * Turns JSON response text into typed response objects with Gson, one public method per response
 * kind. Each method follows the same path. Null or zero-length input returns null without
 * decoding. Otherwise it builds a default Gson, decodes into the target class and logs the result;
 * on any exception it logs the exception and returns null. The offers-count method differs only on
 * failure: it re-reads the same text through the error decoder and returns an empty count object
 * carrying that error's code and message. The class has no fields, so calls share no state and may
 * come in any order.
 */
package fr.lorredex.io;

import com.google.gson.Gson;

import fr.lorredex.object.BadgeCountResponse;
import fr.lorredex.object.BooleanResponse;
import fr.lorredex.object.ConditionsCNILResponse;
import fr.lorredex.object.EntitiesResponse;
import fr.lorredex.object.NewsDetailsResponse;
import fr.lorredex.object.NewsResponse;
import fr.lorredex.object.OfferDetailsResponse;
import fr.lorredex.object.OfferShareResponse;
import fr.lorredex.object.OffersAroundMeResponse;
import fr.lorredex.object.OffersCountResponse;
import fr.lorredex.object.OffersResponse;
import fr.lorredex.object.OtherLinksResponse;
import fr.lorredex.object.ParametersResponse;
import fr.lorredex.object.RHDetailsResponse;
import fr.lorredex.object.RHsResponse;
import fr.lorredex.object.ReferencesResponse;
import fr.lorredex.object.SearchCriteriaResponse;
import fr.lorredex.object.SocialNetworksResponse;
import fr.lorredex.object.StringResponse;
import fr.lorredex.object.UserConnectResponse;
import fr.lorredex.object.UserResponse;
import fr.lorredex.utils.Error;
import fr.lorredex.utils.Log;

/**
 * Holds no state between calls, so one instance can be reused for every response kind.
 */
public class Parseur {

    /**
     * Nothing to set up, because every method creates its own Gson when it runs.
     */
    public Parseur() {

    }
    /*#*************************************************************
     *
     * Parse de RHDetails
     *
     ***************************************************************/
    public RHDetailsResponse parseHRContentResponse(String flux) {
        // Starts as null so that null or empty input, or a failed decode, falls through to the
        // final return unchanged.
        RHDetailsResponse results = null;
        // Only the zero-length case is filtered here. A string of blanks passes and reaches Gson,
        // which returns null for an empty document. The literal text null also decodes to null
        // without throwing, so callers must check for null in all these cases.
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Gson fills RHDetailsResponse fields by matching JSON key names. Keys with no
                // matching field are dropped, and fields missing from the JSON keep their default
                // values. Malformed JSON, or a type mismatch such as an array where an object
                // field is declared, throws and is handled below.
                results = gson.fromJson(flux, RHDetailsResponse.class);
                // The concatenation calls the result's toString, so what appears in the log
                // depends entirely on the response class.
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                // Any exception is swallowed here, not only JSON syntax errors. The caller sees
                // null, and only the log records the cause.
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de BooleanResponse
     *
     ***************************************************************/
    public BooleanResponse parseSaveRequestExist(String flux) {
        BooleanResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Decodes into the same BooleanResponse type as the saved-criteria, bookmark,
                // forgotten-password and generic boolean methods. The bodies are identical, so a
                // change to one decode rule has to be repeated in each copy.
                results = gson.fromJson(flux, BooleanResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de OffersCountResponse
     *
     ***************************************************************/
    public OffersCountResponse parseOffersCountResponse(String flux) {
        OffersCountResponse results = null;
        // Null or empty input skips both decoders and returns null, unlike the failure path below,
        // which always returns an object.
        if (flux != null && flux.length() > 0) {
            try {

                Gson gson = new Gson();
                // An error body that decodes without throwing comes straight back from this line,
                // with only those keys filled that match OffersCountResponse fields. The fallback
                // below runs only when decoding throws.
                results = gson.fromJson(flux, OffersCountResponse.class);
                Log.println("----------- -----" + results);

            } catch (Exception e) {
                Log.println("----- Exception -----" + e);
                // Re-reads the same text as an Error. For example, if the text fails the count
                // decode but is a valid Error object, its code and message are copied onto a fresh
                // count object. If the text is not JSON at all, parseError fails too and returns
                // null, and the caller gets an empty count object with no error set.
                Error error = parseError(flux);
                // Created before the null check, so this path never returns null even when the
                // error decode fails.
                results = new OffersCountResponse();
                // parseError returns null for text it cannot decode, so the error fields are
                // copied only when it succeeded.
                if (error != null) {
                    results.setExceptionErrorCode(error.getExceptionErrorCode());
                    results.setExceptionMessage(error.getExceptionMessage());
                }
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de ReferencesResponse
     *
     ***************************************************************/

    public ReferencesResponse parseReferenceListResponse(String flux) {
        ReferencesResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Shares its target type and whole body with parseOneReferenceResponse, so a list
                // of references and a single reference both come back as ReferencesResponse.
                results = gson.fromJson(flux, ReferencesResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /**
     * Same body as the list variant above. Whether the JSON holds one reference or many is settled
     * by the shape of ReferencesResponse, not by this method.
     */
    public ReferencesResponse parseOneReferenceResponse(String flux) {
        ReferencesResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                results = gson.fromJson(flux, ReferencesResponse.class);
                Log.println("----------- -----" + results);

            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }


    /*#*************************************************************
     *
     * Parse de SearchCriteriaResponse
     *
     ***************************************************************/
    public SearchCriteriaResponse parseSearchCriteriaResponse(String flux) {
        SearchCriteriaResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // No custom type adapters are registered, so any nested objects or collections in
                // SearchCriteriaResponse are built by reflection from the declared field types.
                results = gson.fromJson(flux, SearchCriteriaResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }
    /*#*************************************************************
     *
     * Parse de BooleanResponse
     *
     ***************************************************************/
    public BooleanResponse parseSaveSearchCriteriaResponse(String flux) {
        BooleanResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                // A new Gson per call means every decode uses Gson's default settings, with no
                // configuration shared between methods.
                Gson gson = new Gson();
                results = gson.fromJson(flux, BooleanResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }


    /*#*************************************************************
     *
     * Parse de OffersResponse
     *
     ***************************************************************/

    public OffersResponse parseOffersListResponse(String flux) {
        OffersResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Returns null rather than an empty response on failure. Callers therefore cannot
                // tell an empty body from a decode error by the return value alone.
                results = gson.fromJson(flux, OffersResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /**
     * Same decode-or-null flow as the offers list method, with OffersAroundMeResponse as the
     * target type.
     */
    public OffersAroundMeResponse parseOffersAroundMeResponse(String flux) {
        OffersAroundMeResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                results = gson.fromJson(flux, OffersAroundMeResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de OfferDetailsResponse
     *
     ***************************************************************/
    public OfferDetailsResponse parseOfferResponse(String flux) {
        OfferDetailsResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {

                Gson gson = new Gson();
                results = gson.fromJson(flux, OfferDetailsResponse.class);
                Log.println("----------- -----" + results);

            } catch (Exception e) {
                // Resetting to null matters even after a successful decode. If fromJson returned
                // but the log line threw, results would otherwise still hold the decoded object
                // when the method returns.
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de BooleanResponse
     *
     ***************************************************************/
    public BooleanResponse parseJobApplicationBookmarkAddResponse(String flux) {
        BooleanResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Decodes into BooleanResponse exactly like its delete counterpart below. The two
                // are told apart only by which method the caller invokes.
                results = gson.fromJson(flux, BooleanResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de BooleanResponse
     *
     ***************************************************************/
    public BooleanResponse parseJobApplicationBookmarkDeleteResponse(String flux) {
        BooleanResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                results = gson.fromJson(flux, BooleanResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                // A failure yields null, not a false-valued BooleanResponse, so callers reading
                // the boolean must first check for null.
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de BooleanResponse
     *
     ***************************************************************/
    public BooleanResponse parseForgottenPasswordResponse(String flux) {
        BooleanResponse results = null;
        // An empty server body returns null here without Gson being created.
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                results = gson.fromJson(flux, BooleanResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de BadgeCountResponse
     *
     ***************************************************************/
    public BadgeCountResponse parseResponseBadgeCount(String flux) {
        BadgeCountResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // If the class declares int fields, a JSON number outside the int range makes Gson
                // throw, and the method ends with null. Numeric strings that fit are coerced into
                // number fields.
                results = gson.fromJson(flux, BadgeCountResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de ParametersResponse
     *
     ***************************************************************/
    public ParametersResponse parseResponseParameters(String flux) {
        ParametersResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                results = gson.fromJson(flux, ParametersResponse.class);
                Log.println("----------- -----" + results);

            } catch (Exception e) {
                results = null;
                // Only the exception's string form is logged, with no stack trace. Its class name
                // and message are all that remain for diagnosis.
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }
    /*#*************************************************************
     *
     * Parse de StringResponse
     *
     ***************************************************************/
    public StringResponse parseResponseSearchCriteriaConfig(String flux) {
        StringResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Uses the same StringResponse type as user creation. The JSON keys, not the
                // method chosen, decide which fields get filled.
                results = gson.fromJson(flux, StringResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }
    /*#*************************************************************
     *
     * Parse de StringResponse
     *
     ***************************************************************/
    public StringResponse parseResponseUserCreation(String flux) {
        StringResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {

                Gson gson = new Gson();
                // Decoded with the same permissive rules, so an object carrying unrelated keys
                // still produces a non-null StringResponse with default fields.
                results = gson.fromJson(flux, StringResponse.class);
                Log.println("----------- -----" + results);


            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }
    /*#*************************************************************
     *
     * Parse de UserConnectResponse
     *
     ***************************************************************/
    public UserConnectResponse parseResponseUserConnect(String flux) {
        UserConnectResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // UserConnectResponse follows the same default rules: unmatched keys are ignored
                // rather than rejected.
                results = gson.fromJson(flux, UserConnectResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse of EntitiesResponse
     *
     ***************************************************************/
    public EntitiesResponse parseResponseEntitiesList(String flux) {
        EntitiesResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Any nested collections in EntitiesResponse are built from their declared generic
                // field types, with no adapter registered here.
                results = gson.fromJson(flux, EntitiesResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse of NewsResponse
     *
     ***************************************************************/
    public NewsResponse parseResponseNewsList(String flux) {
        NewsResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // A JSON array at top level, rather than an object, throws for an object target
                // and ends in null.
                results = gson.fromJson(flux, NewsResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse of SocialNetworksResponse
     *
     ***************************************************************/
    public SocialNetworksResponse parseSocialNetworkUsage(String json) {
        SocialNetworksResponse results = null;
        // Same guard as the methods that take flux; only the parameter name differs, not the
        // handling.
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                results = gson.fromJson(json, SocialNetworksResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de BooleanResponse
     *
     ***************************************************************/
    public BooleanResponse parseBooleanResponse(String json) {
        BooleanResponse results = null;
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                // The general BooleanResponse decoder. The specifically named boolean methods
                // above carry out exactly these steps.
                results = gson.fromJson(json, BooleanResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * OtherLinksResponse
     *
     ***************************************************************/
    public OtherLinksResponse parseOtherLinksList(String json) {
        OtherLinksResponse results = null;
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                // Fails to null on any decoding exception, like every other method in the class
                // except the offers-count one.
                results = gson.fromJson(json, OtherLinksResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de NewsDetailsResponse
     *
     ***************************************************************/
    public NewsDetailsResponse parseResponseNews(String flux) {
        NewsDetailsResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // A JSON null inside the object leaves the matching field at null, whatever
                // default the class would otherwise give it.
                results = gson.fromJson(flux, NewsDetailsResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * Parse de RHsResponse
     *
     ***************************************************************/
    public RHsResponse parseResponseHRList(String flux) {
        RHsResponse results = null;
        if (flux != null && flux.length() > 0) {
            try {
                Gson gson = new Gson();
                // Decoding is by field name, so renaming a field in RHsResponse without a
                // serialized-name annotation silently leaves it unfilled.
                results = gson.fromJson(flux, RHsResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * ConditionsCNILResponse
     *
     ***************************************************************/
    public ConditionsCNILResponse parseConditionsCNIL(String json) {
        ConditionsCNILResponse results = null;
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                // ConditionsCNILResponse is filled by reflection alone, with no constructor
                // arguments involved.
                results = gson.fromJson(json, ConditionsCNILResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
     *
     * UserResponse
     *
     ***************************************************************/
    public UserResponse parseUser(String json) {
        UserResponse results = null;
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                // Returns null on both empty input and failure, so a null user response does not
                // reveal which of the two happened.
                results = gson.fromJson(json, UserResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
      *
      * Parse of OfferShareResponse
      *
      ***************************************************************/
    public OfferShareResponse parseOfferShare(String json) {
        OfferShareResponse results = null;
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                // Same flow as the other decoders; the only difference is the OfferShareResponse
                // target type.
                results = gson.fromJson(json, OfferShareResponse.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }

    /*#*************************************************************
   *
   * Parse of Error
   *
   ***************************************************************/
    public Error parseError(String json) {
        // Also called from the failure path of parseOffersCountResponse. A null result here
        // becomes an error-free empty count object there.
        Error results = null;
        if (json != null && json.length() > 0) {
            try {
                Gson gson = new Gson();
                // Permissive decoding means any JSON object, even one with none of the expected
                // keys, yields a non-null Error with unset fields.
                results = gson.fromJson(json, Error.class);
                Log.println("----------- -----" + results);
            } catch (Exception e) {
                results = null;
                // The exception is logged here as well as in the caller's own catch, so one bad
                // count response can log two exceptions.
                Log.println("----- Exception -----" + e);
            }
        }
        return results;
    }
}
