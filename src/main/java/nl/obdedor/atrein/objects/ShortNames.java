/*
 * Maps a two-character code to a station name by turning each character's numeric value into a
 * small integer and using the pair as a position in one fixed table of names. The single static
 * method reads the static name array on every call. When the computed position falls outside that
 * array, the method writes an error number into the application's static errorCode field and hands
 * back its argument unchanged. Nothing has to be set up first: the table is filled when the class
 * is loaded, and calls can come in any order because the method keeps no state of its own between
 * them.
 */
package nl.obdedor.atrein.objects;

import nl.obdedor.atrein.ATreinApp;

/**
 * Holds only static members, so callers use it through the class name and never need an instance;
 * the compiler-supplied public constructor exists but gives access to nothing extra. Any call
 * touches two things: the table below, which it only reads, and ATreinApp.errorCode, which it
 * writes only when a lookup fails. A failed call does not throw, so a caller that needs to tell
 * success from failure has to check that field rather than rely on an exception. The return value
 * alone cannot separate a failed lookup from input that was never treated as a code.
 */
public class ShortNames {

    /**
     * Position is meaning here: getShortName computes an index and returns whatever string sits at
     * that slot. Inserting or removing an entry anywhere shifts every later entry and changes what
     * every code pointing past that spot decodes to, while appending at the end leaves existing
     * codes alone. The compiler does not check the trailing index comments, so they must be kept
     * in step by hand. Names repeat at different slots, such as "Berlin Hbf" and "Alken", so a
     * name cannot be turned back into a single code. The field is neither final nor private, so
     * other classes in this package can replace it or alter its entries.
     */
    static String[] stationNames = {
            "Den Bosch", // 0
            "Dn Bosch O", // 1
            "'t Harde", // 2
            "Aalten", // 3
            "Abcoude", // 4
            "Akkrum", // 5
            "Alkmaar", // 6
            "Alkmaar Noord",// 7
            "Almelo", // 8
            "Almelo de Riet", // 9
            "Almere Buiten",// 10
            "Almere Centrum",// 11
            "Muziekwijk",// 12
            "Oostvaarders",// 13
            "Almere Parkwijk",// 14
            "Almere Poort", // 15
            "Alphen a/d Rijn",// 16
            "Amersfoort C.",// 17
            "Schothorst",// 18
            "Vathorst", // 19
            "Amstel", // 20
            "Bijlmer ArenA",// 21
            "Amsterdam C.",// 22
            "Holendrecht",// 23
            "Lelylaan",// 24
            "Muiderpoort",// 25
            "Amsterdam RAI",// 26
            "Science Park",// 27
            "Sloterdijk", // 28
            "Amsterdam Zuid",// 29
            "Anna Paulowna",// 30
            "Apeldoorn", // 31
            "De Maten",// 32
            "Osseveld", // 33
            "Appingedam", // 34
            "Arkel", // 35
            "Arnemuiden", // 36
            "Arnhem Centraal",// 37
            "Presikhaaf", // 38
            "Velperpoort", // 39
            "Arnhem Zuid", // 40
            "Assen", // 41
            "Baarn", // 42
            "Nweschans", // 43
            "Baflo", // 44
            "Barendrecht", // 45
            "Barneveld C.",// 46
            "Barneveld Noord",// 47
            "Barneveld Zuid",// 48
            "Bedum", // 49
            "Beek-Elsloo", // 50
            "Beesd", // 51
            "Beilen", // 52
            "Bergen op Zoom",// 53
            "Best", // 54
            "Beverwijk", // 55
            "Bilthoven", // 56
            "Blerick", // 57
            "Bloemendaal", // 58
            "Bodegraven", // 59
            "Borne", // 60
            "Boskoop", // 61
            "Snijdelwijk", // 62
            "Boven-Hardinxv.", // 63
            "Bovenk Flo", // 64
            "Bovenk-Gr", // 65
            "Boxmeer", // 66
            "Boxtel", // 67
            "Breda", // 68
            "Prinsenbeek", // 69
            "Breukelen", // 70
            "Brummen", // 71
            "Buitenpost", // 72
            "Bunde", // 73
            "Bunnik", // 74
            "Bussum Zuid", // 75
            "Schollevaar", // 76
            "Castricum", // 77
            "Chevremont", // 78
            "Coevorden", // 79
            "Cuijk", // 80
            "Culemborg", // 81
            "Daarlerveen", // 82
            "Dalen", // 83
            "Dalfsen", // 84
            "De Vink", // 85
            "De Westereen", // 86
            "Deinum", // 87
            "Delden", // 88
            "Delft", // 89
            "Delft Campus", // 90
            "Delfzijl", // 91
            "Delfzijl West",// 92
            "Den Dolder", // 93
            "Den Haag C.",// 94
            "Den Haag HS",// 95
            "Laan v NOI", // 96
            "Mariahoeve", // 97
            "Moerwijk", // 98
            "Ypenburg", // 99
            "Den Helder", // 100
            "Den Helder Zuid",// 101
            "Deurne", // 102
            "Deventer", // 103
            "Colmschate", // 104
            "Didam", // 105
            "Diemen", // 106
            "Diemen Zuid", // 107
            "Dieren", // 108
            "Doetinchem", // 109
            "De Huet", // 110
            "Dordrecht", // 111
            "Stadspolders", // 112
            "Dordrecht Zuid",// 113
            "Driebergen", // 114
            "Driehuis", // 115
            "Dronryp", // 116
            "Dronten", // 117
            "Duiven", // 118
            "Duivendrecht",// 119
            "Echt", // 120
            "Ede Centrum", // 121
            "Ede-Wageningen",// 122
            "Eemshaven", // 123
            "Eijsden", // 124
            "Eindhoven C.",// 125
            "Strijp-S", // 126
            "Elst", // 127
            "Emmen", // 128
            "Emmen Zuid", // 129
            "Enkhuizen", // 130
            "Enschede", // 131
            "De Eschmarke", // 132
            "Kennispark", // 133
            "Ermelo", // 134
            "Etten-Leur", // 135
            "Eygelshoven", // 136
            "Eygelsh M", // 137
            "Feanwâlden", // 138
            "Franeker", // 139
            "Gaanderen", // 140
            "Geldermalsen", // 141
            "Geldrop", // 142
            "Geleen Oost", // 143
            "Geleen-Lut.", // 144
            "Gilze-Rijen", // 145
            "Glanerbrug", // 146
            "Goes", // 147
            "Goor", // 148
            "Gorinchem", // 149
            "Gouda", // 150
            "Goverwelle", // 151
            "Gramsbergen", // 152
            "Grijpskerk", // 153
            "Groningen", // 154
            "Europapark", // 155
            "Groningen Noord", // 156
            "Grou-Jirnsum", // 157
            "Haarlem", // 158
            "Spaarnwoude", // 159
            "Halfweg-Zw.", // 160
            "Hardenberg", // 161
            "Harderwijk", // 162
            "Blauwe Zoom", // 163
            "Hardinxveld-G.", // 164
            "Haren", // 165
            "Haren Tran", // 166
            "Harlingen", // 167
            "Harlingen Haven",// 168
            "Heemskerk", // 169
            "Heemstede-A.", // 170
            "Heerenveen", // 171
            "IJsstadion", // 172
            "Heerhugowaard",// 173
            "Heerlen", // 174
            "Hrl Woonblvd", // 175
            "Heeze", // 176
            "Heiloo", // 177
            "Heino", // 178
            "Helmond", // 179
            "Helmond 't Hout",// 180
            "Brandevoort", // 181
            "Brouwhuis", // 182
            "Hemmen-Dodew.", // 183
            "Hengelo", // 184
            "Gezondhprk", // 185
            "Hengelo Oost", // 186
            "Hillegom", // 187
            "Hilversum", // 188
            "Media Park", // 189
            "Sportpark", // 190
            "Hindeloopen", // 191
            "Hoek van Holland Haven",// 192
            "Hoensbroek", // 193
            "Hoevelaken", // 194
            "Holl. Rading", // 195
            "Holten", // 196
            "Hoofddorp", // 197
            "Hoogeveen", // 198
            "Hoogezand-Sap.", // 199
            "Hoogkarspel", // 200
            "Hoorn", // 201
            "Kersenboogerd", // 202
            "Horst-Sevenum", // 203
            "Houten", // 204
            "Castellum", // 205
            "Houthem-St", // 206
            "Hurdegaryp", // 207
            "IJlst", // 208
            "Kampen", // 209
            "Kampen Zuid", // 210
            "Kapelle-Biezel.",// 211
            "Kerkrade C.", // 212
            "Kesteren", // 213
            "Klarenbeek", // 214
            "Klimmen-R", // 215
            "Koog a.d. Zaan",// 216
            "Koudum-M", // 217
            "Krabbendijke", // 218
            "Krommenie-Ass.",// 219
            "Kropswolde", // 220
            "Kruiningen-Y.", // 221
            "Lage Zwaluwe", // 222
            "Landgraaf", // 223
            "Lansingerland", // 224
            "Leerdam", // 225
            "Leeuwarden", // 226
            "Camminghaburen",// 227
            "Leiden Centraal",// 228
            "Lammenschans", // 229
            "Lelystad C.", // 230
            "Lichtenv-G", // 231
            "Lochem", // 232
            "Loppersum", // 233
            "Lunteren", // 234
            "Maarheeze", // 235
            "Maarn", // 236
            "Maarssen", // 237
            "Maastricht", // 238
            "Maastricht N.", // 239
            "Randwyck", // 240
            "Mantgum", // 241
            "Mariënberg", // 242
            "Martenshoek", // 243
            "Meerssen", // 244
            "Meppel", // 245
            "Middelburg", // 246
            "Mook Molenhoek",// 247
            "Naarden-Bussum",// 248
            "Nieuw Amsterdam",// 249
            "Nieuw Vennep", // 250
            "Nieuwerkerk", // 251
            "Nijkerk", // 252
            "Nijmegen", // 253
            "Dukenburg", // 254
            "Goffert", // 255
            "Nm Heyendaal", // 256
            "Nijmegen Lent", // 257
            "Nijverdal", // 258
            "Nunspeet", // 259
            "Nuth", // 260
            "Obdam", // 261
            "Oisterwijk", // 262
            "Oldenzaal", // 263
            "Olst", // 264
            "Ommen", // 265
            "Oosterbeek", // 266
            "Opheusden", // 267
            "Oss", // 268
            "Oss West", // 269
            "Oudenbosch", // 270
            "Overveen", // 271
            "Purmerend", // 272
            "Overwhere", // 273
            "Weidevenne", // 274
            "Putten", // 275
            "Raalte", // 276
            "Ravenstein", // 277
            "Reuver", // 278
            "Rheden", // 279
            "Rhenen", // 280
            "Rijssen", // 281
            "Rijswijk", // 282
            "Rilland-Bath", // 283
            "Roermond", // 284
            "Roodeschool", // 285
            "Roosendaal", // 286
            "Rosmalen", // 287
            "Alexander", // 288
            "Rotterdam Blaak",// 289
            "Rotterdam C.",// 290
            "Lombardijen", // 291
            "Rotterdam Noord",// 292
            "R'dam Stadion",// 293
            "Rotterdam Zuid",// 294
            "Ruurlo", // 295
            "Santpoort Noord",// 296
            "Santpoort Zuid",// 297
            "Sappemeer Oost",// 298
            "Sassenheim", // 299
            "Sauwerd", // 300
            "Schagen", // 301
            "Scheemda", // 302
            "Schiedam C.", // 303
            "Schin op Geul",// 304
            "Schinnen", // 305
            "Schiphol", // 306
            "Sittard", // 307
            "Sliedrecht", // 308
            "Baanhoek", // 309
            "Sneek", // 310
            "Sneek Noord", // 311
            "Soest", // 312
            "Soest Zuid", // 313
            "Soestdijk", // 314
            "Spaubeek", // 315
            "Stavoren", // 316
            "Stedum", // 317
            "Steenwijk", // 318
            "Susteren", // 319
            "Swalmen", // 320
            "Tegelen", // 321
            "Terborg", // 322
            "Tiel", // 323
            "Tiel Passewaaij",// 324
            "Tilburg", // 325
            "Tilburg Reeshof",// 326
            "Tilburg Uni.", // 327
            "Twello", // 328
            "Uitgeest", // 329
            "Uithuizen", // 330
            "Uithuizermeeden",// 331
            "Usquert", // 332
            "Utrecht C.", // 333
            "Leidsche Rijn", // 334
            "Lunetten", // 335
            "Maliebaan", // 336
            "Overvecht", // 337
            "Terwijde", // 338
            "Vaartsche Rijn",// 339
            "Utrecht Zuilen",// 340
            "Valkenburg", // 341
            "Varsseveld", // 342
            "Veendam", // 343
            "Veenendaal C.", // 344
            "Veenendaal West",// 345
            "De Klomp", // 346
            "Velp", // 347
            "Venlo", // 348
            "Venray", // 349
            "Vierlingsbeek", // 350
            "Vleuten", // 351
            "Vlissingen", // 352
            "Souburg", // 353
            "Voerendaal", // 354
            "Voorburg", // 355
            "Voorhout", // 356
            "Voorschoten", // 357
            "Voorst-Empe", // 358
            "Vorden", // 359
            "Vriezenveen", // 360
            "Vroomshoop", // 361
            "Vught", // 362
            "Waddinxveen", // 363
            "Waddinxveen N.",// 364
            "Triangel", // 365
            "Warffum", // 366
            "Weert", // 367
            "Weesp", // 368
            "Wehl", // 369
            "Westervoort", // 370
            "Wezep", // 371
            "Wierden", // 372
            "Wijchen", // 373
            "Wijhe", // 374
            "Winschoten", // 375
            "Winsum", // 376
            "Winterswijk", // 377
            "Winterswijk W.",// 378
            "Woerden", // 379
            "Wolfheze", // 380
            "Wolvega", // 381
            "Workum", // 382
            "Wormerveer", // 383
            "Zaandam", // 384
            "Kogerveld", // 385
            "Zaanse Schans",// 386
            "Zaltbommel", // 387
            "Zandvoort", // 388
            "Zetten-Andelst",// 389
            "Zevenaar", // 390
            "Zevenbergen", // 391
            "Zoetermeer", // 392
            "Zoetermeer Oost",// 393
            "Zuidbroek", // 394
            "Zuidhorn", // 395
            "Zutphen", // 396
            "Zwijndrecht", // 397
            "Zwolle", // 398
            "Stadshagen", // 399
            "Aachen Hbf", // 400
            "Aachen Schanz",// 401
            "Aachen West", // 402
            "Ahaus", // 403
            "Aime-la-Plagne",// 404
            "Airport dG", // 405
            "Aix-en-Provence",// 406
            "Albertville", // 407
            "Alessandria", // 408
            "Altenberge", // 409
            "Antw-Berchem", // 410
            "Antwerpen-C.", // 411
            "Antw-Luchtbal", // 412
            "Antw-N'dokken", // 413
            "Antwerpen-Zuid",// 414
            "AshfordINT", // 415
            "Augsburg Hbf", // 416
            "Avignon TGV", // 417
            "Bad Bentheim", // 418
            "Bad Oeynhausen",//419
            "Bad Schandau", // 420
            "Baden (CH)", // 421
            "Baden-Baden", // 422
            "Basel Bad Bf", // 423
            "Basel SBB", // 424
            "Belsele", // 425
            "Berlin Gsb", // 426
            "Berlin Hbf", // 427
            "Berlin Hbf", // 428
            "Berlin Ostbhf",// 429
            "Berlin Südkreuz",// 430
            "Berlin-S Flugh.",// 431
            "Berlin-Spandau",//432
            "Beveren", // 433
            "Bielefeld Hbf",// 434
            "Bilzen", // 435
            "Bischofshofen",// 436
            "Bludenz", // 437
            "Boisheim", // 438
            "Bonn Hbf", // 439
            "Boom", // 440
            "Bork (Westf)", // 441
            "Bourg-StM", // 442
            "Braunschw", // 443
            "Bressoux", // 444
            "Breyell", // 445
            "Brussel-C.", // 446
            "Brussel-Noord",//447
            "Brussel Z./Midi",//448
            "Brus Airpt", // 449
            "Budapest", // 450
            "Bünde (Westf)",// 451
            "Bönen", // 452
            "Chambéry", // 453
            "Chur", // 454
            "Coesfeld", // 455
            "Como", // 456
            "Decin hl.n.", // 457
            "Diepenbeek", // 458
            "Domodossola", // 459
            "Dortmund Derne",// 460
            "Dortmund Hbf", // 461
            "Dortmund K", // 462
            "Dresden Hbf",// 463
            "Dresden-N", // 464
            "Duffel", // 465
            "Duisburg Hbf", // 466
            "Dülken", // 467
            "Dülmen", // 468
            "Düsseld F.", // 469
            "Düsseldorf Hbf",//470
            "Ebbsfleet", // 471
            "Ekeren", // 472
            "Elten", // 473
            "Emmerich", // 474
            "Ennepetal", // 475
            "Epe (Westf)", // 476
            "Essen (B)", // 477
            "Fieberbrunn", // 478
            "Frankfurt Hbf",// 479
            "Frankf(Od)", // 480
            "FrankfurtF", // 481
            "Freiburg (B.)",// 482
            "Geislingen", // 483
            "Glons", // 484
            "Gronau (Westf.)",// 485
            "Günzburg", // 486
            "Göppingen", // 487
            "Hagen Hbf", // 488
            "Hamburg Hbf",// 489
            "Hamm (Westf.)",//490
            "Hannover Hbf",// 491
            "Hasselt", // 492
            "Heide (B)", // 493
            "Hemiksem", // 494
            "Herstal", // 495
            "Herzogenrath",// 496
            "Hoboken-Polder",//497
            "Holzwickede", // 498
            "Hopfgarten", // 499
            "Hove", // 500
            "Innsbruck Hbf",// 501
            "Jenbach", // 502
            "Kaldenkirchen",// 503
            "Kalmthout", // 504
            "Kapellen", // 505
            "Karlsruhe Hbf",// 506
            "Kijkuit", // 507
            "Kirchberg in T.",// 508
            "Kitzbühel", // 509
            "Koblenz Hbf", // 510
            "Kohlscheid", // 511
            "Konin", // 512
            "Kontich", // 513
            "Kufstein", // 514
            "Kutno", // 515
            "Köln Hbf", // 516
            "Köln Messe", // 517
            "Landeck", // 518
            "Landquart", // 519
            "Landry", // 520
            "Leer (Ostfr.)",// 521
            "Legden", // 522
            "Lette (Kr Coes)",//523
            "Leuven", // 524
            "Liège-Carré", // 525
            "Liège-G.", // 526
            "Liège-Saint", // 527
            "Liers", // 528
            "Lille Europe", // 529
            "Limburg Süd", // 530
            "Livorno C.", // 531
            "Lokeren", // 532
            "London StP", // 533
            "Lourdes", // 534
            "Lüdinghausen",// 535
            "Lünen Hbf", // 536
            "Mainz Hbf", // 537
            "Mannheim Hbf", // 538
            "Marne-la-V", // 539
            "Marseille-St-C",//540
            "Mechelen", // 541
            "Nekkersp", // 542
            "Melsele", // 543
            "Metelen Land", // 544
            "Milmort", // 545
            "Minden (Westf)",// 546
            "Montabaur", // 547
            "M-Deurnest", // 548
            "M-Oude God", // 549
            "Moutiers-Salins",//550
            "München Hbf",// 551
            "Münster ZN", // 552
            "Münster", // 553
            "Münster-Häger",//554
            "Mönchengl", // 555
            "Neuss Hbf", // 556
            "Niel", // 557
            "Nieuwkerke", // 558
            "Noorderkempen",//559
            "Nordwalde", // 560
            "Nürnberg Hbf", // 561
            "Oberhausen Hbf",//562
            "Oberh-Sterkrade",//563
            "Ochtrup", // 564
            "Offenburg", // 565
            "Osnabrück Hbf",// 566
            "Paris-Nord", // 567
            "Plochingen", // 568
            "Poznan Gl.", // 569
            "Praha hl.n.", // 570
            "Praha-Hol.", // 571
            "Preussen", // 572
            "Puurs", // 573
            "Rathenow", // 574
            "Rheine", // 575
            "Rosend-H", // 576
            "Ruisbroek-Sauv.",//577
            "Rzepin", // 578
            "Saalfelden", // 579
            "Schelle", // 580
            "Schwarzach", // 581
            "Schwelm", // 582
            "Schwerte (Ruhr)",//583
            "Selm", // 584
            "Selm-Beifang", // 585
            "Siegburg/Bonn",// 586
            "Sinaai", // 587
            "Sint-Katel", // 588
            "Sint-Mariaburg",//589
            "Sint-Niklaas", // 590
            "St.JohannP", // 591
            "St. Johann", // 592
            "Steinfurt-Borgh",//593
            "Steinf-Bur", // 594
            "Steinf-Gr", // 595
            "Stendal", // 596
            "Stuttgart Hbf",// 597
            "Tantow", // 598
            "Tongeren", // 599
            "Ulm Hbf", // 600
            "Unna", // 601
            "Usti nad Labem",// 602
            "Valence TGV", // 603
            "Viersen", // 604
            "Visé", // 605
            "Warszawa C.", // 606
            "Warszawa W", // 607
            "Weener", // 608
            "Wesel", // 609
            "Wien Westbf", // 610
            "Wildert", // 611
            "Wolfsburg Hbf",// 612
            "Wuppertal Hbf",// 613
            "Wuppertal O", // 614
            "Wuppertal-B", // 615
            "Wupp-Vohwinkel",//616
            "Würzburg Hbf",// 617
            "Wörgl", // 618
            "Zell am See", // 619
            "Zwijndrecht (B)",//620
            "Zürich HB", // 621
            "Ötztal", // 622
            "Aalter", // 623
            "Aarschot", // 624
            "Aarsele", // 625
            "Abda", // 626
            "Acren", // 627
            "Adderley Park",// 628
            "Ahlten", // 629
            "Ainsdale", // 630
            "Aiseau", // 631
            "Aix-en-Provence",// 632
            "Aix-en-Provence TGV",// 633
            "Ajain", // 634
            "Alexisbad", // 635
            "Alken", // 636
            "Alken", // 637
            "Alost", // 638
            "Alost Kerrebroek",// 639
            "Alsdorf(Westerw)",// 640
            "Amay", // 641
            "Ampsin", // 642
            "Amstrup", // 643
            "Andenne", // 644
            "Angleur", // 645
            "Ans", // 646
            "Anseremme", // 647
            "Antoing", // 648
            "Anvers-Berchem",// 649
            "Anvers-Central",// 650
            "Anvers-Luchtbal",// 651
            "Anvers-Noorderdokken",// 652
            "Anvers-Sud", // 653
            "Anzegem", // 654
            "Appelterre", // 655
            "Arcades", // 656
            "Archennes", // 657
            "Arden", // 658
            "Arlanda Central",// 659
            "Arlanda Norra",// 660
            "Arlon", // 661
            "Armose", // 662
            "Ashford(Kent)",// 663
            "Ashford(Kent) Int.",//664
            "Asse", // 665
            "Assesse", // 666
            "Ath", // 667
            "Athus", // 668
            "Aubange", // 669
            "Audenarde", // 670
            "Auggen", // 671
            "Augsburg Hbf",// 672
            "Augsburg Messe",// 673
            "Augsburg Morellstr.",// 674
            "Augsburg-Hochzoll",// 675
            "Aulum", // 676
            "Auvelais", // 677
            "Aye", // 678
            "Aywaille", // 679
            "Baasrode-Zuid",// 680
            "Bad Krozingen",// 681
            "Bad Laasphe",// 682
            "Bad Schandau",// 683
            "Baile Sarata Monte",// 684
            "Balegem-Dorp",// 685
            "Balegem-Zuid",// 686
            "Balen", // 687
            "Balleby", // 688
            "Balmossie", // 689
            "Bambrugge", // 690
            "Bandol", // 691
            "Bangor(Gwynedd)",//692
            "Barrow Haven", // 693
            "Barvaux", // 694
            "Bas-Oha", // 695
            "Basel Bad Bf", // 696
            "Basel, Badischer Bahnhof",// 697
            "Basel, Bahnhof SBB",// 698
            "Basel, Marktplatz",//699
            "Basel, Rheingasse",//700
            "Basse-Wavre", // 701
            "Bastogne-Nord", // 702
            "Bastogne-Sud", // 703
            "Baunhøj", // 704
            "Bayerisch Eisenstein",// 705
            "Bayonne", // 706
            "Beau-Marais(L Font)",//707
            "Beauraing", // 708
            "Bedburg-Hau", // 709
            "Bedsted Thy", // 710
            "Beernem", // 711
            "Beersel", // 712
            "Beervelde", // 713
            "Begijnendijk", // 714
            "Beignee", // 715
            "Bellem", // 716
            "Bellvitge (APD.)",// 717
            "Belsele", // 718
            "Benesov n. Ploucnici",// 719
            "Berchem-Sainte-Agathe",// 720
            "Beringen", // 721
            "Berlaar", // 722
            "Berlin Hackescher Markt",//723
            "Bernburg", // 724
            "Beroun", // 725
            "Beroun-Zavodi", // 726
            "Berry Brow", // 727
            "Bertrix", // 728
            "Berzée", // 729
            "Bestwig", // 730
            "Betzdorf(Sieg)", // 731
            "Beuzet", // 732
            "Beveren", // 733
            "Beverley", // 734
            "Beverlo", // 735
            "Beziers", // 736
            "Bierges-Walibi",// 737
            "Biersdorf(Westerw)",// 738
            "Bierset-Awans",// 739
            "Bigge", // 740
            "Bilina", // 741
            "Bilina Kyselka",// 742
            "Bilzen", // 743
            "Binche", // 744
            "Birk Centerpark",// 745
            "Birkdale", // 746
            "Birmingham Moor Str",// 747
            "Birmingham New Street",// 748
            "Birmingham Snow Hill",// 749
            "Bishop Auckland",// 750
            "Bissegem", // 751
            "Bjerringbro", // 752
            "Blankenberge", // 753
            "Blanmont", // 754
            "Blaton", // 755
            "Bléret", // 756
            "Boboc", // 757
            "Bockstael", // 758
            "Bodorgan", // 759
            "Boechout", // 760
            "Bognor Regis", // 761
            "Boitsfort", // 762
            "Bokrijk", // 763
            "Bomal", // 764
            "Bonn Stadthaus",// 765
            "Bonnet", // 766
            "Booischot", // 767
            "Boom", // 768
            "Boondael", // 769
            "Boortmeerbeek",// 770
            "Bordesley", // 771
            "Bordet", // 772
            "Bordighera", // 773
            "Bording", // 774
            "Borkum Flugplatz",// 775
            "Borne(F)", // 776
            "Bornem", // 777
            "Borris", // 778
            "Bosham", // 779
            "Boulevarden", // 780
            "Boulogne Ville",// 781
            "Boulogne-Tintellerie",// 782
            "Bourbourg(Coudekerq)",// 783
            "Bourg-en-Bresse",// 784
            "Bourg-Léopold",// 785
            "Boussu", // 786
            "Bouwel", // 787
            "Brachbach", // 788
            "Bracquegnies", // 789
            "Braine-L'Alleud",// 790
            "Braine-Le-Comte",// 791
            "Bramming", // 792
            "Brande", // 793
            "Brasov", // 794
            "Braunschweig Hbf",// 795
            "Brazi", // 796
            "Bremen Hbf", // 797
            "Bremerhaven-Lehe",// 798
            "Bressoux", // 799
            "Breziny u Decina",// 800
            "Brighouse", // 801
            "Brockholes", // 802
            "Brugelette", // 803
            "Bruges", // 804
            "Bruges-Saint-Pierre",// 805
            "Brussels Airport-Zaventem",// 806
            "Bruxelles-Central",// 807
            "Bruxelles-Chapelle",// 808
            "Bruxelles-Congres",// 809
            "Bruxelles-Luxembourg",// 810
            "Bruxelles-Midi",// 811
            "Bruxelles-Nord",// 812
            "Bruxelles-Ouest",// 813
            "Bruxelles-Schuman",// 814
            "Bryn(N)", // 815
            "Brørup", // 816
            "Bucuresti Nord Gara A",// 817
            "Bucuresti Nord Gara B (Basarab)",//818
            "Bucuresti Obor",// 819
            "Bucurestii Noi",// 820
            "Buda", // 821
            "Buggenhout", // 822
            "Buizingen", // 823
            "Bunken", // 824
            "Bur", // 825
            "Burst", // 826
            "Buzau", // 827
            "Buzau Sud", // 828
            "Bækmarksbro", // 829
            "Børkop", // 830
            "Calais Les Fontinettes",// 831
            "Calais Ville", // 832
            "Calan Bai", // 833
            "Calbe(Saale) Ost",// 834
            "Callenelle", // 835
            "Cambron-Casteau",// 836
            "Cardiff Central Bus Stn",// 837
            "Cardiff Queen Street",// 838
            "Carlsbourg", // 839
            "Carnières", // 840
            "Cathays", // 841
            "Céroux-Mousty",// 842
            "Cesky Krumlov",// 843
            "Chapelle-Dieu",// 844
            "Chapois", // 845
            "Charleroi-Ouest",// 846
            "Charleroi-Sud",// 847
            "Chastre", // 848
            "Château-de-Seilles",// 849
            "Châtelet", // 850
            "Chaudfontaine",// 851
            "Chaugey", // 852
            "Chênée", // 853
            "Chenerailles", // 854
            "Chester-le-Street",// 855
            "Chichester", // 856
            "Chitila", // 857
            "Chvateruby", // 858
            "Cilibia", // 859
            "Ciney", // 860
            "Comblain-la-Tour",// 861
            "Comines", // 862
            "Coo", // 863
            "Cottingham", // 864
            "Coubladour", // 865
            "Coubladour Rond Point",// 866
            "Coudekerque-Branche",// 867
            "Couillet", // 868
            "Cour-sur-Heure",// 869
            "Courcelles-Motte",// 870
            "Courrière", // 871
            "Court-Saint-Etienne",// 872
            "Courtrai", // 873
            "Couvin", // 874
            "Coxyde", // 875
            "Cradley Heath", // 876
            "Daaden", // 877
            "Dagenham East L.T.",// 878
            "Dahlbruch", // 879
            "Dalry", // 880
            "Darlington", // 881
            "Dave-Saint-Martin",// 882
            "De Hoek", // 883
            "De Pinte", // 884
            "Decin hl.n.", // 885
            "Decin vychod", // 886
            "Decin-Certova voda",// 887
            "Decin-Priper", // 888
            "Decin-Prostredni Zleb",// 889
            "Decin-Stare Mesto",// 890
            "Deinze", // 891
            "Delta", // 892
            "Denderleeuw", // 893
            "Dessau Hbf", // 894
            "Deva", // 895
            "Diegem", // 896
            "Diepenbeek", // 897
            "Diest", // 898
            "Dietzelbach", // 899
            "Dijon Ville", // 900
            "Dilbeek", // 901
            "Dinant", // 902
            "Ditfurt", // 903
            "Dixmude", // 904
            "Dobkovice", // 905
            "Dolany", // 906
            "Dolhain-Gileppe",// 907
            "Dolni Zleb", // 908
            "Domazlice", // 909
            "Domazlice mesto",// 910
            "Dover Priory", // 911
            "Dresden Hbf", // 912
            "Duchcov", // 913
            "Duddeston", // 914
            "Duffel", // 915
            "Duinbergen", // 916
            "Dundee", // 917
            "Dunkerque", // 918
            "Durham", // 919
            "Dyreby", // 920
            "Dyssekilde", // 921
            "Ecaussinnes", // 922
            "Ede", // 923
            "Edinburgh", // 924
            "Eeklo", // 925
            "Eichem", // 926
            "Eichen(Kr Siegen)",// 927
            "Eichhagen", // 928
            "Eine", // 929
            "Eisenstadt", // 930
            "Eisenstadt Schule", // 931
            "Eke-Nazareth", // 932
            "Ekeren", // 933
            "Emmerich", // 934
            "Emmersbæk", // 935
            "Engesvang", // 936
            "Enghien", // 937
            "Engis", // 938
            "Eppegem", // 939
            "Erbisoeul", // 940
            "Erembodegem", // 941
            "Ernage", // 942
            "Erpe-Mere", // 943
            "Erps-Kwerps", // 944
            "Erquelinnes", // 945
            "Erquelinnes-Village",// 946
            "Erstein", // 947
            "Eskilstrup", // 948
            "Esneux", // 949
            "Essen", // 950
            "Essene Lombeek",// 951
            "Etterbeek", // 952
            "Etzenbach", // 953
            "Eupen", // 954
            "Evere", // 955
            "Evergem", // 956
            "Ezemaal", // 957
            "Fairlie", // 958
            "Familleureux", // 959
            "Farciennes", // 960
            "Faux", // 961
            "Ferndorf(Siegen)",// 962
            "Ferriby", // 963
            "Fexhe-Le-Haut-Clocher",// 964
            "Fishbourne(Sussex)",// 965
            "Flawinne", // 966
            "Flémalle-Grande",// 967
            "Flémalle-Haute",// 968
            "Fleurus", // 969
            "Floree", // 970
            "Floreffe", // 971
            "Florenville", // 972
            "Florival", // 973
            "Fontaine Valmont",// 974
            "Forbach(F)", // 975
            "Forchies", // 976
            "Forest-Est", // 977
            "Forest-Midi", // 978
            "Forrières", // 979
            "Fraipont", // 980
            "Frameries", // 981
            "Franchimont", // 982
            "Franière", // 983
            "Frederikshavn Havn",// 984
            "Frederikshavnsvej",// 985
            "Freiburg(Breisgau) Hbf",// 986
            "Freienorla", // 987
            "Freilassing", // 988
            "Freising", // 989
            "Freusburg Siedlung",// 990
            "Freyssenet", // 991
            "Friedensdorf(Lahn)",// 992
            "Friesenheim(Baden)",// 993
            "Frisvadvej", // 994
            "Froyennes", // 995
            "Fuenlabrada", // 996
            "Furnes", // 997
            "Furth i Wald", // 998
            "Fåre", // 999
            "Fårevejle", // 1000
            "Gammerages", // 1001
            "Gand-Dampoort",// 1002
            "Gand-Saint-Pierre",// 1003
            "Gastuche", // 1004
            "Gavere-Asper", // 1005
            "Gedinne", // 1006
            "Geel", // 1007
            "Gembloux", // 1008
            "Gendron-Celles",// 1009
            "Genk", // 1010
            "Genly", // 1011
            "Gentbrugge", // 1012
            "Genval", // 1013
            "Gera Hbf", // 1014
            "Germoir", // 1015
            "Ghlin", // 1016
            "Gilleleje Øst",// 1017
            "Give", // 1018
            "Glaubitz(Riesa)",// 1019
            "Glons", // 1020
            "Gnadau", // 1021
            "Godarville", // 1022
            "Godhavn", // 1023
            "Godinne", // 1024
            "Gontrode", // 1025
            "Gouvy", // 1026
            "Gouy-lez-Piéton",//1027
            "Gouzon", // 1028
            "Grafing Stadt", // 1029
            "Graide", // 1030
            "Grammont", // 1031
            "Grand-Bigard", // 1032
            "Grande-Synthe",// 1033
            "Gredstedbro", // 1034
            "Groenendaal", // 1035
            "Grupont", // 1036
            "Gråsten", // 1037
            "Grænge", // 1038
            "Græsted Syd", // 1039
            "Gårde", // 1040
            "Gørding", // 1041
            "Haacht", // 1042
            "Haaltert", // 1043
            "Habay", // 1044
            "Hagley", // 1045
            "Hainin", // 1046
            "Hal", // 1047
            "Halanzy", // 1048
            "Halberstadt", // 1049
            "Halberstadt Oststr",// 1050
            "Halberstadt-Spiegelsberge",// 1051
            "Halkali", // 1052
            "Ham Street", // 1053
            "Ham-sur-Heure",// 1054
            "Hambos", // 1055
            "Hamburg Hbf", // 1056
            "Hamburg Hbf (S-Bahn)",// 1057
            "Hamburg Hbf ZOB",// 1058
            "Hamburg Jungfernstieg",// 1059
            "Hamburg-Altona",// 1060
            "Hammerum", // 1061
            "Hamoir", // 1062
            "Hamont", // 1063
            "Hannover Hbf", // 1064
            "Hannover Hbf ZOB",// 1065
            "Hannover Messe/Laatzen",// 1066
            "Hansbeke", // 1067
            "Harboøre", // 1068
            "Harchies", // 1069
            "Harelbeke", // 1070
            "Haren", // 1071
            "Haren-Sud", // 1072
            "Hasselt", // 1073
            "Haute-Flône", // 1074
            "Haversin", // 1075
            "Havré", // 1076
            "Haymarket(Edinburgh)",// 1077
            "Hedensted", // 1078
            "Hee", // 1079
            "Heide", // 1080
            "Heidelberg Hbf",// 1081
            "Heighington", // 1082
            "Heist", // 1083
            "Heist-op-den-Berg",// 1084
            "Heizijde", // 1085
            "Hellebæk", // 1086
            "Helsingør Færge",// 1087
            "Hemiksem", // 1088
            "Henley-on-Thames",// 1089
            "Henne", // 1090
            "Hennuyères", // 1091
            "Herent", // 1092
            "Herentals", // 1093
            "Hergenrath", // 1094
            "Herne", // 1095
            "Herning Messecenter",// 1096
            "Herregårdsparken",// 1097
            "Herseaux", // 1098
            "Herstal", // 1099
            "Herzele", // 1100
            "Hessle", // 1101
            "Heusden", // 1102
            "Hever", // 1103
            "Heverlee", // 1104
            "Hilchenbach", // 1105
            "Hillegem", // 1106
            "Hillside", // 1107
            "Hirschfelde Markt",// 1108
            "Hirtshals", // 1109
            "Hoboken-Polder",// 1110
            "Hobro", // 1111
            "Hoeilaart", // 1112
            "Hof Hbf", // 1113
            "Hofstade", // 1114
            "Holleken", // 1115
            "Holløse", // 1116
            "Holsted", // 1117
            "Honley", // 1118
            "Hony", // 1119
            "Hornbæk", // 1120
            "Horne", // 1121
            "Horneby Sand", // 1122
            "Hostivice", // 1123
            "Houraing", // 1124
            "Hourpes", // 1125
            "Houyet", // 1126
            "Hove", // 1127
            "Hucknall", // 1128
            "Huddersfield", // 1129
            "Huizingen", // 1130
            "Hull", // 1131
            "Hull Paragon Interchange",// 1132
            "Hulsig", // 1133
            "Hundested Havn",// 1134
            "Huy", // 1135
            "Hvidbjerg", // 1136
            "Hyllerslev", // 1137
            "Hyskov", // 1138
            "Højby Sj", // 1139
            "Højslev", // 1140
            "Hørdum", // 1141
            "Hørve", // 1142
            "Iddergem", // 1143
            "Idegem", // 1144
            "Ikast", // 1145
            "Ikreny", // 1146
            "Ingelmunster", // 1147
            "Interlaken Harderbahn",// 1148
            "Interlaken Ost, Bahnhof",// 1149
            "Interlaken West",// 1150
            "Interlaken West, Bahnhof",// 1151
            "Interlaken, Drei Tannen",// 1152
            "Interlaken, Kursaal",// 1153
            "Interlaken, Zentrum Artos",// 1154
            "Invergowrie", // 1155
            "Izegem", // 1156
            "Jambes", // 1157
            "Jambes-Est", // 1158
            "Jamioulx", // 1159
            "Jegum", // 1160
            "Jelenia Gora", // 1161
            "Jelenia Gora Zach.",// 1162
            "Jemappes", // 1163
            "Jemeppe-sur-Meuse",// 1164
            "Jemeppe-sur-Sambre",// 1165
            "Jena Paradies", // 1166
            "Jena West", // 1167
            "Jerup", // 1168
            "Jette", // 1169
            "Jurbise", // 1170
            "Juslenville", // 1171
            "Kajov", // 1172
            "Kalmthout", // 1173
            "Kapelle-op-den-Bos",// 1174
            "Kapellen", // 1175
            "Karinebæk", // 1176
            "Karlovy Vary", // 1177
            "Keitum", // 1178
            "Keitum, Bahnhof", // 1179
            "Kempele", // 1180
            "Kessel", // 1181
            "Kibæk", // 1182
            "Kiewit", // 1183
            "Kijkuit", // 1184
            "Kingsknowe", // 1185
            "Kirchen", // 1186
            "Kirchhundem", // 1187
            "Kirchweyhe", // 1188
            "Kladno", // 1189
            "Kleve", // 1190
            "Klinkby", // 1191
            "Klippinge", // 1192
            "Knivsta Station", // 1193
            "Knokke", // 1194
            "Kontich-Lint", // 1195
            "Korsør", // 1196
            "Kortemark", // 1197
            "Kortenberg", // 1198
            "Kortschino", // 1199
            "Krajenka", // 1200
            "Kralupy n.Vlt.-Minice",// 1201
            "Kralupy nad Vltavou",// 1202
            "Krasna Lipa", // 1203
            "Kredenbach", // 1204
            "Kresice u Decina",// 1205
            "Kressbronn", // 1206
            "Kreuztal", // 1207
            "Kreuztal-Littfeld",// 1208
            "Krivoklat", // 1209
            "Kronshagen", // 1210
            "Krzewina Zgorzelecka",// 1211
            "Kurort Rathen",// 1212
            "Kutno", // 1213
            "Kvissel", // 1214
            "Kvægtorvet", // 1215
            "Kwatrecht", // 1216
            "Köln Messe/Deutz",// 1217
            "L'Ariane", // 1218
            "La Hulpe", // 1219
            "La Louvière- Centre",// 1220
            "La Louvière-Sud",// 1221
            "La Panne", // 1222
            "La Roche (brabant)",// 1223
            "La Seyne six fours",// 1224
            "Labenne(Bayonne)",// 1225
            "Labuissière", // 1226
            "Ladenburg", // 1227
            "Lahr(Schwarzw)", // 1228
            "Landegem", // 1229
            "Landelies", // 1230
            "Landen", // 1231
            "Landskouter", // 1232
            "Langdorp", // 1233
            "Langå", // 1234
            "Lanthenas", // 1235
            "Largs", // 1236
            "Lavaufranche", // 1237
            "Laven", // 1238
            "Le Campinaire", // 1239
            "Lebbeke", // 1240
            "Lede", // 1241
            "Leer(Ostfriesl)",// 1242
            "Leer(Ostfriesl) ZOB/Bahnhof",// 1243
            "Leganes", // 1244
            "Legionowo", // 1245
            "Lehrte", // 1246
            "Leignon", // 1247
            "Leipzig Hbf", // 1248
            "Leipzig Hbf (tief)",// 1249
            "Leipzig Hbf Ostseite",// 1250
            "Leipzig Markt", // 1251
            "Leipzig Wilhelm-Leuschner-Platz",// 1252
            "Lem", // 1253
            "Leman", // 1254
            "Lembeek", // 1255
            "Lemvig", // 1256
            "Lennestadt-Altenhundem",//1257
            "Lennestadt-Meggen",// 1258
            "Lens", // 1259
            "Lessines", // 1260
            "Leuze", // 1261
            "Leval", // 1262
            "Libramont", // 1263
            "Lichtervelde", // 1264
            "Liedekerke", // 1265
            "Liège-Carré", // 1266
            "Liège-Guillemins",// 1267
            "Liège-Saint-Lambert",// 1268
            "Lierde", // 1269
            "Lierre", // 1270
            "Liers", // 1271
            "Ligny", // 1272
            "Lilleby (Lademoen)",// 1273
            "Lilleheden", // 1274
            "Lillois", // 1275
            "Limal", // 1276
            "Linkebeek", // 1277
            "Lissewege", // 1278
            "Llanfairfechan",// 1279
            "Llanfairpwll",// 1280
            "Lobbes", // 1281
            "Lockwood", // 1282
            "Lodelinsart", // 1283
            "Lodenice", // 1284
            "Lokeren", // 1285
            "Lommel", // 1286
            "Londerzeel", // 1287
            "London Earl's Court",// 1288
            "Lonzée", // 1289
            "Lot", // 1290
            "Lourdes", // 1291
            "Louvain", // 1292
            "Louvain-La-Neuve",// 1293
            "Lovosice", // 1294
            "Lundby", // 1295
            "Lunde J", // 1296
            "Lustin", // 1297
            "Luton Airport Parkway",// 1298
            "Luttre", // 1299
            "Lye", // 1300
            "Lyngs", // 1301
            "Lyon Part Dieu", // 1302
            "Lyon Saint Paul Quai de Bondy",// 1303
            "Lyon St Paul", // 1304
            "Lyon-Perrache",// 1305
            "Løftgård", // 1306
            "Madrid-Puerta de Atocha",// 1307
            "Madrid-Recoletos",// 1308
            "Maffle", // 1309
            "Magdeburg Hasselbachplatz",// 1310
            "Magdeburg Hbf", // 1311
            "Magdeburg-Buckau",// 1312
            "Magdeburg-Eichenweiler",// 1313
            "Magdeburg-Neustadt",// 1314
            "Malderen", // 1315
            "Malines", // 1316
            "Malines-Nekkerspoel",// 1317
            "Manage", // 1318
            "Mannheim Hbf", // 1319
            "Mansfield", // 1320
            "Mansfield Woodhouse",// 1321
            "Marbehan", // 1322
            "Marburg(Lahn)", // 1323
            "Marche-en-Famenne",// 1324
            "Marche-les-Dames",// 1325
            "Marche-lez-Ecaussinnes",// 1326
            "Marchienne-au-Pont",// 1327
            "Marchienne-Zone",// 1328
            "Maria-Aalter", // 1329
            "Mariembourg", // 1330
            "Marienborg", // 1331
            "Marloie", // 1332
            "Marlow", // 1333
            "Marquise Rinxent",// 1334
            "Marsden", // 1335
            "Marseille-St-Charles",// 1336
            "Masnuy-Saint-Pierre",// 1337
            "Matten b. I., Jungfraublick",// 1338
            "Maubray", // 1339
            "Mazy", // 1340
            "Meiser", // 1341
            "Melby", // 1342
            "Melkouwen", // 1343
            "Melle", // 1344
            "Melle PW", // 1345
            "Melnik", // 1346
            "Melreux-Hotton",// 1347
            "Melsele", // 1348
            "Menin", // 1349
            "Meppen", // 1350
            "Merchtem", // 1351
            "Merelbeke", // 1352
            "Mérode", // 1353
            "Méry", // 1354
            "Messancy", // 1355
            "Mévergnies-Attre",// 1356
            "Mezipotoci", // 1357
            "Milmort", // 1358
            "Mintia H.", // 1359
            "Mirfield", // 1360
            "Modlin", // 1361
            "Moensberg", // 1362
            "Mol", // 1363
            "Mollem", // 1364
            "Momalle", // 1365
            "Monifieth", // 1366
            "Mons", // 1367
            "Mont-Saint-Guibert",// 1368
            "Moortsele", // 1369
            "Morlanwelz", // 1370
            "Morsum, Bahnhof", // 1371
            "Mortsel", // 1372
            "Mortsel-Deurnesteenweg",// 1373
            "Mortsel-Liersesteenweg",// 1374
            "Mortsel-Oude God", // 1375
            "Moskva Belorusskaja",// 1376
            "Moskva Kurskaja", // 1377
            "Moskva Oktiabrskaia",// 1378
            "Moskva Pawelezkaja",// 1379
            "Mouscron", // 1380
            "Moustier", // 1381
            "Mudersbach", // 1382
            "Muizen", // 1383
            "Mulhouse Gare Centrale",// 1384
            "Mulhouse Ville", // 1385
            "Munkzwalm", // 1386
            "Mårum (Græsted-Gilleleje)",// 1387
            "Namèche", // 1388
            "Namur", // 1389
            "Naninne", // 1390
            "Napstjært", // 1391
            "Natoye", // 1392
            "Nedre Elvehavn", // 1393
            "Neerpelt", // 1394
            "Neerwinden", // 1395
            "Neinstedt", // 1396
            "Nejrup", // 1397
            "Nelahozeves", // 1398
            "Nelahozeves zamek",// 1399
            "Neratovice", // 1400
            "Nessonvaux", // 1401
            "Nestemice", // 1402
            "Neu-Edingen/Friedrichsfeld",// 1403
            "Neue Schenke", // 1404
            "Neufchâteau", // 1405
            "Neufvilles", // 1406
            "Neusalza-Spremberg",// 1407
            "New Holland", // 1408
            "New Lane", // 1409
            "Newstead", // 1410
            "Newton Aycliffe",// 1411
            "Nice Pont Michel",// 1412
            "Nice-Riquier", // 1413
            "Niederdreisbach", // 1414
            "Niel", // 1415
            "Nienburg(Weser)",// 1416
            "Nieuwkerken-Waas",// 1417
            "Nijlen", // 1418
            "Nimy", // 1419
            "Ninian Park", // 1420
            "Ninove", // 1421
            "Nivelles", // 1422
            "Noorderkempen (Brecht)",//1423
            "Nordhausen", // 1424
            "Nordhausen Bahnhofsplatz",// 1425
            "Nordhausen Nord",// 1426
            "Nossegem", // 1427
            "Nove Ouholice", // 1428
            "Nr. Asmindrup", // 1429
            "Nutbourne", // 1430
            "Nyborg", // 1431
            "Nykøbing F", // 1432
            "Nykøbing Sj", // 1433
            "Nørre Alslev", // 1434
            "Nørre Nebel", // 1435
            "Obaix-Buzet", // 1436
            "Obourg", // 1437
            "Oddesund Nord",// 1438
            "Okegem", // 1439
            "Oksbøl", // 1440
            "Olen", // 1441
            "Ollioules Sanary",// 1442
            "Olsberg", // 1443
            "Omsk", // 1444
            "Oostkamp", // 1445
            "Opwijk", // 1446
            "Orehoved", // 1447
            "Orlamünde", // 1448
            "Osebe (APD.)",// 1449
            "Ostende", // 1450
            "Osterhofen(Nby)",// 1451
            "Osternienburg",// 1452
            "Ostritz Stadt Dresden",// 1453
            "Ottignies", // 1454
            "Oud-Heverlee", // 1455
            "Oudegem", // 1456
            "Ougrée", // 1457
            "Oulu/Uleaborg",// 1458
            "Outrup", // 1459
            "Ovechkino", // 1460
            "Overpelt", // 1461
            "Oxford", // 1462
            "Padborg", // 1463
            "Padborg Grænse",// 1464
            "Paderborn Hbf", // 1465
            "Paderborn Kasseler Tor",// 1466
            "Paderborn Nord", // 1467
            "Padron", // 1468
            "Padron Barbanza",// 1469
            "Pagny(Cote-d'Or)",// 1470
            "Paliseul", // 1471
            "Papenburg(Ems)",// 1472
            "Papignies", // 1473
            "Parsac Gouzon",// 1474
            "Passau Hbf", // 1475
            "Pécrot", // 1476
            "Pepinster", // 1477
            "Pepinster-Cité", // 1478
            "Péruwelz", // 1479
            "Peyrehorade", // 1480
            "Philippeville",// 1481
            "Philippsheim", // 1482
            "Piéton", // 1483
            "Pihen", // 1484
            "Ploiesti Est", // 1485
            "Ploiesti Sud", // 1486
            "Ploiesti Triaj", // 1487
            "Ploiesti Vest", // 1488
            "Poix-Saint-Hubert",// 1489
            "Polecnice", // 1490
            "Polna na Sumave",// 1491
            "Pompei", // 1492
            "Pont-à-Celles",// 1493
            "Pont-de-Briques",// 1494
            "Pont-de-Seraing",// 1495
            "Poperinge", // 1496
            "Poulseur", // 1497
            "Poznan Gl.", // 1498
            "Praha Balabenka",// 1499
            "Praha Bila labut",// 1500
            "Praha Divadlo Gong",// 1501
            "Praha Divadlo pod Palmovkou",// 1502
            "Praha Florenc", // 1503
            "Praha Florenc (M-B)",// 1504
            "Praha Florenc (M-C)",// 1505
            "Praha hl.n.", // 1506
            "Praha Hlavni nadrazi",// 1507
            "Praha Hlavni Nadrazi (M)",// 1508
            "Praha Italska", // 1509
            "Praha Jana Masaryka",// 1510
            "Praha Masarykovo n.",// 1511
            "Praha Masarykovo nadrazi",// 1512
            "Praha Nadrazi Holesovice (M)",// 1513
            "Praha Nadrazi Holesovice (Plynarni)",// 1514
            "Praha Nadrazi Liben",// 1515
            "Praha Nadrazi Podbaba",// 1516
            "Praha Nadrazi Veleslavin",// 1517
            "Praha Nadrazi Vrsovice",// 1518
            "Praha Nadrazi Vysocany",// 1519
            "Praha Namesti Miru",// 1520
            "Praha Namesti Miru (M)",// 1521
            "Praha Namesti Republiky",// 1522
            "Praha Namesti Republiky (M)",// 1523
            "Praha Ocelarska",// 1524
            "Praha Palmovka (M)",// 1525
            "Praha Vinohradska trznice",// 1526
            "Praha-Bubny", // 1527
            "Praha-Holesovice",// 1528
            "Praha-Liben", // 1529
            "Praha-Podbaba", // 1530
            "Praha-Vysocany",// 1531
            "Preding Weiz", // 1532
            "Pritzwalk", // 1533
            "Probostov", // 1534
            "Profondsart", // 1535
            "Prosetice", // 1536
            "Pry", // 1537
            "Puentecesures",// 1538
            "Puurs", // 1539
            "Quaregnon", // 1540
            "Quedlinburg", // 1541
            "Quedlinburg-Quarmbeck",// 1542
            "Quévy", // 1543
            "Quiévrain", // 1544
            "Rabapatona", // 1545
            "Radyr", // 1546
            "Ramme", // 1547
            "Ravensburg", // 1548
            "Reading", // 1549
            "Rebaix", // 1550
            "Regensburg Hbf", // 1551
            "Remicourt", // 1552
            "Renaix", // 1553
            "Rhisnes", // 1554
            "Rhode-Saint-Genèse",// 1555
            "Ribe Nørremark",// 1556
            "Rickenbach SZ (Rotenfluebahn)",// 1557
            "Riells-Viabrea-Breda",// 1558
            "Riesa", // 1559
            "Rimmen", // 1560
            "Ringkøbing", // 1561
            "Rivage", // 1562
            "Rixensart", // 1563
            "Rochefort-Jemelle",// 1564
            "Roma Ostiense", // 1565
            "Roma S. Pietro", // 1566
            "Roma Termini", // 1567
            "Roma Tiburtina", // 1568
            "Roma Tuscolana", // 1569
            "Ronet", // 1570
            "Rosersberg station",// 1571
            "Rothenstein(Saale)",// 1572
            "Rottweil", // 1573
            "Roudnice nad Labem",// 1574
            "Roulers", // 1575
            "Roux", // 1576
            "Rovigliano", // 1577
            "Ruisbroek", // 1578
            "Ruisbroek-Sauvegarde",// 1579
            "Rumburk", // 1580
            "Ry", // 1581
            "Ryde", // 1582
            "Rødby Færge", // 1583
            "Rødekro", // 1584
            "Rødvig", // 1585
            "Rønland", // 1586
            "Saalfeld(Saale)",// 1587
            "Sachsendorf(Calbe)",// 1588
            "Saint-Denis-Bovesse",// 1589
            "Saint-Ghislain",// 1590
            "Saint-Job", // 1591
            "Saint-Nicolas", // 1592
            "Saint-Trond", // 1593
            "Saltrup", // 1594
            "San Celoni", // 1595
            "San Gabriel (APT.)",// 1596
            "Sande", // 1597
            "Sandefjord", // 1598
            "Sandviken station",// 1599
            "Santiago de Compostela",//1600
            "Sart-Bernard", // 1601
            "Saulesti", // 1602
            "Saunte", // 1603
            "Scafati", // 1604
            "Schaerbeek", // 1605
            "Scheldewindeke",// 1606
            "Schelle", // 1607
            "Schellebelle", // 1608
            "Schendelbeke", // 1609
            "Scherfede", // 1610
            "Scheuerfeld(Sieg)",// 1611
            "Schoonaarde", // 1612
            "Schulen", // 1613
            "Schutzbach", // 1614
            "Schwyz", // 1615
            "Schwyz, Bahnhof", // 1616
            "Schwyz, Grossfeld",// 1617
            "Schwyz, Kaltbach",// 1618
            "Schwyz, Nietenbachstrasse",// 1619
            "Schwyz, Verkehrsamt",// 1620
            "Sclaigneaux", // 1621
            "Sclessin", // 1622
            "Sejstrup", // 1623
            "Seraing", // 1624
            "Serskamp", // 1625
            "Seurre", // 1626
            "Shildon", // 1627
            "Shiplake", // 1628
            "Siegen-Geisweid",// 1629
            "Sig", // 1630
            "Silly", // 1631
            "Simeria", // 1632
            "Simeria Triaj", // 1633
            "Simonis", // 1634
            "Sinaai", // 1635
            "Sindal", // 1636
            "Sinkbæk", // 1637
            "Sint-Denijs-Boekel",// 1638
            "Sint-Gillis", // 1639
            "Sint-Joris-Weert",// 1640
            "Sint-Katelijne-Waver",// 1641
            "Sint-Mariaburg",// 1642
            "Sint-Martens-Bodegem",// 1643
            "Sjørring", // 1644
            "Skansen", // 1645
            "Skibstrup", // 1646
            "Skive", // 1647
            "Skjern", // 1648
            "Skoppum", // 1649
            "Skørping", // 1650
            "Slaithwaite", // 1651
            "Slateford", // 1652
            "Sleidinge", // 1653
            "Sluknov", // 1654
            "Snedsted", // 1655
            "Soignies", // 1656
            "Solre-sur-Sambre",// 1657
            "Sondern", // 1658
            "Sopron", // 1659
            "Souillac", // 1660
            "Southport", // 1661
            "Spa", // 1662
            "Spa-Geronstère",// 1663
            "Spicak", // 1664
            "Sprogøvej", // 1665
            "St-Cyr-les-Lecques la Cadiere",// 1666
            "St. Heddinge", // 1667
            "Stansstad, Bahnhof",// 1668
            "Statte", // 1669
            "Staufen", // 1670
            "Stift Keppel-Allenbach",// 1671
            "Stockem", // 1672
            "Stoholm", // 1673
            "Stokke", // 1674
            "Stourbridge Jn (Town Plat)",// 1675
            "Stourbridge Junction",// 1676
            "Stourbridge Town", // 1677
            "Strandby St. (Frederikshavn)",// 1678
            "Strande", // 1679
            "Struer", // 1680
            "Studsgård", // 1681
            "Støvring", // 1682
            "Sutton Parkway", // 1683
            "Svadov", // 1684
            "Svejbæk", // 1685
            "Sy", // 1686
            "Sønderby", // 1687
            "Tabarasti", // 1688
            "Taffs Well", // 1689
            "Tamines", // 1690
            "Tamise", // 1691
            "Tarm", // 1692
            "Tarragona", // 1693
            "Taubenheim(Spree)",// 1694
            "Teglgårdsvej", // 1695
            "Teplice v Cechach",// 1696
            "Teplice zamecka zahr",// 1697
            "Terhagen", // 1698
            "Termonde", // 1699
            "Ternat", // 1700
            "Testelt", // 1701
            "Theux", // 1702
            "Thieu", // 1703
            "Thuin", // 1704
            "Thulin", // 1705
            "Thyborøn", // 1706
            "Thyborøn Kirke",// 1707
            "Thyregod", // 1708
            "Tiefenbach(b Passau)",// 1709
            "Tielen", // 1710
            "Tielt", // 1711
            "Tilff", // 1712
            "Tilly", // 1713
            "Tim", // 1714
            "Tinglev", // 1715
            "Tirlemont", // 1716
            "Tistrup", // 1717
            "Tisvildeleje", // 1718
            "Tjæreborg", // 1719
            "Toensberg", // 1720
            "Tollembeek", // 1721
            "Tolne", // 1722
            "Tongres", // 1723
            "Torhout", // 1724
            "Tornby", // 1725
            "Torp(N)", // 1726
            "Torre Annunziata Centrale",// 1727
            "Torre Annunziata Citta",// 1728
            "Tostedt", // 1729
            "Toulon", // 1730
            "Tour-et-Taxis",// 1731
            "Tournai", // 1732
            "Tower Hill L.T.",// 1733
            "Trois-Ponts", // 1734
            "Troldhede", // 1735
            "Tronchiennes", // 1736
            "Trondheim S", // 1737
            "Trooz", // 1738
            "Tubize", // 1739
            "Turnhout", // 1740
            "Twyford(Berkshire)",// 1741
            "Ty Cross", // 1742
            "Tønder", // 1743
            "Tønder Nord", // 1744
            "Uccle-Calevoet",// 1745
            "Uccle-Stalle", // 1746
            "Uglev", // 1747
            "Ulfborg", // 1748
            "Ulmeni", // 1749
            "Ulstrup", // 1750
            "Urt(Bayonne)", // 1751
            "Usti nad Labem hl.n.",// 1752
            "Usti nad Labem Sever",// 1753
            "Usti nad Labem zapad",// 1754
            "Usti nad Labem-Strekov",// 1755
            "Valea Calugareasca",// 1756
            "Valencia Estacio del Nord",// 1757
            "Varde Nord", // 1758
            "Varde Vest", // 1759
            "Varel(Oldb)", // 1760
            "Varpelev", // 1761
            "Vejen", // 1762
            "Velesin mestys",// 1763
            "Vellingshøj", // 1764
            "Veltem", // 1765
            "Velvary", // 1766
            "Vemb", // 1767
            "Ventimiglia", // 1768
            "Vertrijk", // 1769
            "Verviers-Central",// 1770
            "Verviers-Palais",// 1771
            "Viane-Moerbeke",// 1772
            "Vibehus", // 1773
            "Vichte", // 1774
            "Victoria Street Station",//1775
            "Vidstrup", // 1776
            "Vielsalm", // 1777
            "Vijfhuizen", // 1778
            "Vildbjerg", // 1779
            "Ville-Pommeroeul",// 1780
            "Villefranche-sur-Mer",// 1781
            "Villefranque(Pyrenees-Atlantique)",// 1782
            "Villers-la-Ville",// 1783
            "Vilsnice", // 1784
            "Vilvorde", // 1785
            "Vinderup", // 1786
            "Virton", // 1787
            "Visby", // 1788
            "Visé", // 1789
            "Vivier D Oie", // 1790
            "Viville", // 1791
            "Vormwald", // 1792
            "Vormwald Dorf", // 1793
            "Voroux", // 1794
            "Vraz u Berouna",// 1795
            "Vrist", // 1796
            "Vrøgum", // 1797
            "Waarschoot", // 1798
            "Walcourt", // 1799
            "Warburg(Westf)",// 1800
            "Waregem", // 1801
            "Waremme", // 1802
            "Wargrave", // 1803
            "Warszawa Lotnisko Chopina",// 1804
            "Warszawa Okecie", // 1805
            "Warszawa Rakowiec",// 1806
            "Warszawa Zwirki i Wigury",// 1807
            "Waterloo", // 1808
            "Watermael", // 1809
            "Wavre", // 1810
            "Weener", // 1811
            "Weerde", // 1812
            "Weilheim(Oberbay)",// 1813
            "Weimar", // 1814
            "Weingarten Berg",// 1815
            "Weiz Bahnhof", // 1816
            "Weiz Interspar", // 1817
            "Weiz Mitte", // 1818
            "Weiz Schulzentrum",// 1819
            "Welkenraedt", // 1820
            "Welle", // 1821
            "Wemyss Bay", // 1822
            "Wernigerode", // 1823
            "Wernigerode Westerntor",// 1824
            "Werther", // 1825
            "Wervik", // 1826
            "Wespelaar-Tildonk",// 1827
            "West Kilbride", // 1828
            "Westerland(Sylt)",// 1829
            "Westerland(Sylt) Stadtmitte",// 1830
            "Westerland(Sylt), Alte Post",// 1831
            "Wetteren", // 1832
            "Wevelgem", // 1833
            "Wezemaal", // 1834
            "Wichelen", // 1835
            "Wien Hbf (Bahnsteige 1-2)",// 1836
            "Wien Mitte", // 1837
            "Wien Praterstern",// 1838
            "Wien Rennweg", // 1839
            "Wijgmaal", // 1840
            "Wildert", // 1841
            "Wildeshausen", // 1842
            "Willebroek", // 1843
            "Wimille-Wimereux",// 1844
            "Wittlich Hbf", // 1845
            "Wolfsburg Hbf", // 1846
            "Wolfstee", // 1847
            "Wondelgem", // 1848
            "Wroclaw Nadodrze",// 1849
            "Wulfen(Anh)", // 1850
            "Wulkaprodersdorf",// 1851
            "Wulkaprodersdorf Haltestelle",// 1852
            "Wye", // 1853
            "Ydby", // 1854
            "Ypres", // 1855
            "Yves-Gomezée", // 1856
            "Yvoir", // 1857
            "Zandbergen", // 1858
            "Zaventem", // 1859
            "Zdice", // 1860
            "Zedelgem", // 1861
            "Zeebrugge-Dorp",// 1862
            "Zeebrugge-Strand",// 1863
            "Zeithain", // 1864
            "Zele", // 1865
            "Zelezna Ruda centrum",// 1866
            "Zelezna Ruda mesto",// 1867
            "Zellik", // 1868
            "Zichem", // 1869
            "Zingem", // 1870
            "Zolder", // 1871
            "Zonhoven", // 1872
            "Zottegem", // 1873
            "Zwickau Stadthalle",// 1874
            "Zwickau Zentrum",// 1875
            "Zwijndrecht", // 1876
            "Zürich, Bahnhofstrasse/HB",// 1877
            "Ålbæk", // 1878
            "Ølby", // 1879
            "Ølby St. (togbus)",// 1880
            "Ølgod", // 1881
            "Ørby", // 1882
            "Øster Toreby", // 1883
            "Østerbjerg", // 1884
    };

    /**
     * Decodes a two-character station code into its short station name.
     * Input of any other length is returned unchanged.
     *
     * @param longName the station code or name
     * @return the short station name, or the input if it could not be decoded
     */
    public static String getShortName(String longName) {
        // Only strings of exactly two characters are treated as codes; the empty string, single
        // characters and longer names skip the lookup and come back exactly as passed, with
        // errorCode left untouched. The length call runs before the try block, so a null argument
        // throws NullPointerException straight to the caller instead of being turned into error
        // number 703. Knowing the length is two also guarantees that the two charAt calls below
        // cannot go out of bounds, which leaves the array access as the only step in the block
        // that can throw.
        if (longName.length() == 2) {
            // Once the length is known to be two, the character reads and the integer arithmetic
            // in this block cannot throw. The array access is the step that can fail, with
            // ArrayIndexOutOfBoundsException when the computed index is negative or beyond the
            // last entry. The catch below turns that into a recorded error number instead of
            // letting the exception reach the caller. Because the assignment to longName never
            // completes when the access throws, the method still returns the original
            // two-character code. Any new statement added inside this block would also have its
            // exceptions swallowed by that same handler.
            try {
                // first character selects the column, second the row of 16 entries
                int first = longName.charAt(0);
                // The thresholds are tested from highest to lowest, so each character value lands
                // in exactly one branch; testing the smallest bound first would send every value
                // above 58 into that branch. A char widens to its UTF-16 code unit, so these
                // bounds compare code values directly. 'y' (121) and everything above take this
                // branch. '[' through 'x' (91 to 120) take the next one, and ';' through 'Z' (59
                // to 90) the one after. Anything up to 58, including the digits and ':', matches
                // no branch and keeps its raw value as the column.
                if (first > 120) {
                    // Subtracting 111 turns 'y' (121) into 10, 'z' (122) into 11, '{' (123) into
                    // 12 and '~' (126) into 15. Characters beyond the ASCII range give much larger
                    // results: 'é' (233) becomes 122, and every further step in code value adds
                    // one to the column. Worked through the method, a first character 'z' with a
                    // second character 'A' gives row 1 and column 11, so the index is 1 * 16 + 11
                    // = 27, which selects "Science Park". A column of 256 or more can offset a
                    // negative row computed below.
                    first -= 111;
                } else if (first > 90) {
                    // Subtracting 85 maps '[' (91) to 6, 'a' (97) to 12 and 'x' (120) to 35. The
                    // results of this branch overlap those of the other branches: 'a' and '{' both
                    // give 12, and '[' gives the same 6 as 'A'. The column can exceed 15, so a
                    // first character from this range can reach past its own row of sixteen into
                    // the next one. For example, "a@" gives 0 * 16 + 12 = 12, which is
                    // "Muziekwijk", while "pA" gives 1 * 16 + 27 = 43, which is "Nweschans".
                    first -= 85;
                } else if (first > 58) {
                    // Subtracting 59 maps ';' (59) to 0, '@' (64) to 5, 'A' (65) to 6 and 'Z' (90)
                    // to 31. Worked through the whole method, "AB" gives column 6 and row 66 - 64
                    // = 2, so the index is 2 * 16 + 6 = 38 and the result is "Presikhaaf". Values
                    // of 58 and below fall through every branch unchanged, so '0' contributes 48
                    // to the index and ':' contributes 58. Those columns still index the flat
                    // array like any other number, without wrapping into their row.
                    first -= 59;
                }
                // The second character is converted on its own, without reference to the first,
                // and it is read as its UTF-16 code value just like the first. Neither value is
                // range-checked before the multiplication. A pair that cannot be used is therefore
                // detected only by the array access that follows, which makes the surrounding try
                // block the one error path for unusable codes. A range check added here would also
                // change which codes set errorCode. Codes that today land inside the table through
                // an unusual combination of row and column would then be rejected.
                int second = longName.charAt(1);
                // Values above 160 lie outside plain ASCII; 161 is the inverted exclamation mark
                // and 233 is 'é'. They take a smaller offset than values up to 160. As a result,
                // the two branches produce overlapping rows. 160 minus 64 gives 96, while 161
                // minus 98 gives 63, so every row from 63 through 96 can be produced by a
                // character on either side of this boundary. Moving the boundary or changing
                // either offset would shift every code whose second character lies in the affected
                // range.
                if (second > 160) {
                    // Subtracting 98 turns 161 into row 63, 'é' (233) into row 135 and 'ÿ' (255)
                    // into row 157. Row 63 starts at index 63 * 16 = 1008, so a code made of 'A'
                    // followed by the inverted exclamation mark gives 1008 + 6 = 1014, which is
                    // "Gera Hbf". Row 135 starts at 2160, past the last entry. "Aé" therefore
                    // throws on the array access, sets errorCode to 703 and comes back unchanged.
                    // So does any other code whose row starts beyond the table.
                    second -= 98;
                }
                else {
                    // Subtracting 64 puts '@' at row 0, 'A' at 1, 'P' (80) at 16, 'Z' (90) at 26,
                    // 'a' (97) at 33 and '~' (126) at 62. "ZZ" gives 26 * 16 + 31 = 447, which is
                    // "Brussel-Noord". Any second character below '@' gives a negative row. '0'
                    // becomes -16, whose base of -256 needs a column of at least 256 to reach the
                    // table. '?' becomes -1 and can still land inside it: "?:" gives -16 + 58 =
                    // 42, which is "Baarn".
                    second -= 64;
                }
                // Rows are sixteen slots wide, so the flat index is row times 16 plus column. When
                // that index falls inside the array, the parameter is reassigned to the table's
                // string. In Java, reassigning a parameter does not affect the caller's variable.
                // When the index is negative or past the last entry, the access throws before the
                // assignment happens, so longName still holds the original code when the catch
                // runs. Because names repeat in the table, different codes can return equal
                // strings, and an equal result does not mean the codes were the same.
                longName = stationNames[second * 16 + first];
            } catch (Exception e) {
                // Catching Exception rather than a specific type means any exception raised in the
                // try block ends here. With the length already fixed at two, that is in practice
                // the out-of-range array access. The handler writes 703 into the static
                // ATreinApp.errorCode field, and nothing in this class resets it on later
                // successful calls. The field therefore keeps that value until other code changes
                // it, and callers reading it cannot tell which call failed. The exception object
                // is discarded, so no message, index or stack trace is kept.
                ATreinApp.errorCode = 703;
            }
        }
        // The returned value is one of three things: a table entry after a successful lookup, the
        // original two-character code after a failed lookup, or the argument exactly as given when
        // its length is not two. Only the failed-lookup case writes errorCode. The string returned
        // by itself cannot tell a caller whether a lookup failed or was never attempted. A caller
        // that needs to know must compare the returned string with its input and, for
        // two-character input, check errorCode as well.
        return longName;
    }
}
