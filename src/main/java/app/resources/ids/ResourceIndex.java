/*
 * Holds fixed integer tables: lettered groups of small index and slot numbers, a few single-letter
 * constants, and four arrays of large, consecutive ids. Nothing here runs logic except the static
 * initializer, which assigns the index groups once, when the class is first initialized. In each
 * numeric suffix the slot values for A to Z come first and the index values follow, and the
 * suffixes then alternate upward. As a result, every lettered-with-digit value lies in 0..392,
 * which is exactly the position range of the 393 entries of idRangeX.
 */
package app.resources.ids;

/**
 * The class is final and declares only static members, so callers read its values directly and
 * never create an instance.
 */
public final class ResourceIndex {
 
	/**
	 * These are blank finals, assigned in the static block below. Because they have no
	 * initializer, they are not constant variables: they cannot appear as switch case labels, and
	 * reading one triggers initialization of this class. Each must be assigned exactly once in
	 * that block, or compilation fails.
	 */
	public static final int indexA0, indexA1, indexA2, indexA3, indexA4, indexA5, indexA6;
	/**
	 * The single-letter index constants get literal initializers, so they are compile-time
	 * constants that callers inline. Changing one means recompiling every user. They run from
	 * indexA=1 to indexW=24, skipping 5.
	 */
	public static final int indexA = 1;
	public static final int indexB0, indexB1, indexB2, indexB3, indexB4, indexB5, indexB6;
	public static final int indexB = 2;
	public static final int indexC0, indexC1, indexC2, indexC3, indexC4, indexC5, indexC6;
	public static final int indexC = 3;
	public static final int indexD0, indexD1, indexD2, indexD3, indexD4, indexD5, indexD6;
	public static final int indexD = 4;
	public static final int indexE0, indexE1, indexE2, indexE3, indexE4, indexE5, indexE6;
	/**
	 * indexE jumps from indexD=4 to 6, so no single-letter index constant holds 5. Nothing here
	 * makes these a gap-free sequence.
	 */
	public static final int indexE = 6;
	public static final int indexF0, indexF1, indexF2, indexF3, indexF4, indexF5, indexF6;
	public static final int indexF = 7;
	public static final int indexG0, indexG1, indexG2, indexG3, indexG4, indexG5, indexG6;
	public static final int indexG = 8;
	public static final int indexH0, indexH1, indexH2, indexH3, indexH4, indexH5, indexH6;
	public static final int indexH = 9;
	public static final int indexI0, indexI1, indexI2, indexI3, indexI4, indexI5, indexI6;
	public static final int indexI = 10;
	public static final int indexJ0, indexJ1, indexJ2, indexJ3, indexJ4, indexJ5, indexJ6;
	public static final int indexJ = 11;
	public static final int indexK0, indexK1, indexK2, indexK3, indexK4, indexK5, indexK6;
	public static final int indexK = 12;
	public static final int indexL0, indexL1, indexL2, indexL3, indexL4, indexL5, indexL6;
	public static final int indexL = 13;
	public static final int indexM0, indexM1, indexM2, indexM3, indexM4, indexM5, indexM6;
	public static final int indexM = 14;
	public static final int indexN0, indexN1, indexN2, indexN3, indexN4, indexN5, indexN6;
	public static final int indexN = 15;
	public static final int indexO0, indexO1, indexO2, indexO3, indexO4, indexO5, indexO6;
	public static final int indexO = 16;
	public static final int indexP0, indexP1, indexP2, indexP3, indexP4, indexP5, indexP6;
	public static final int indexP = 17;
	public static final int indexQ0, indexQ1, indexQ2, indexQ3, indexQ4, indexQ5, indexQ6;
	public static final int indexQ = 18;
	public static final int indexR0, indexR1, indexR2, indexR3, indexR4, indexR5, indexR6;
	public static final int indexR = 19;
	public static final int indexS0, indexS1, indexS2, indexS3, indexS4, indexS5, indexS6;
	public static final int indexS = 20;
	public static final int indexT0, indexT1, indexT2, indexT3, indexT4, indexT5, indexT6;
	public static final int indexT = 21;
	public static final int indexU0, indexU1, indexU2, indexU3, indexU4, indexU5, indexU6;
	public static final int indexU = 22;
	/**
	 * The V group has only six members, V0 to V5, where every other index group has seven.
	 */
	public static final int indexV0, indexV1, indexV2, indexV3, indexV4, indexV5;
	public static final int indexV = 23;
	public static final int indexW0, indexW1, indexW2, indexW3, indexW4, indexW5, indexW6;
	public static final int indexW = 24;
	/**
	 * The X group has no single-letter companion, so there is no indexX constant.
	 */
	public static final int indexX0, indexX1, indexX2, indexX3, indexX4, indexX5, indexX6;
	public static final int indexY0, indexY1, indexY2, indexY3, indexY4, indexY5, indexY6;
	/**
	 * The single-letter values restart here: indexY=0 and indexZ=1, so indexZ equals indexA.
	 * Values across this class are not unique and cannot serve as reverse-lookup keys.
	 */
	public static final int indexY = 0;
	public static final int indexZ0, indexZ1, indexZ2, indexZ3, indexZ4, indexZ5, indexZ6;
	public static final int indexZ = 1;
	
	static{
		//A
		indexA0 = 29;
		// Within one suffix the index values rise from A to Z, and each suffix starts right after
		// the slot group of the same suffix. For example, slotZ1=81 is followed by indexA1=82, and
		// indexZ1=108 is followed by slotA2=109.
		indexA1 = 82;
		indexA2 = 136;
		indexA3 = 192;
		indexA4 = 256;
		indexA5 = 319;
		indexA6 = 372;
		//B
		indexB0 = 30;
		indexB1 = 84;
		indexB2 = 137;
		indexB3 = 193;
		indexB4 = 257;
		indexB5 = 320;
		indexB6 = 373;
		//C
		indexC0 = 31;
		indexC1 = 85;
		indexC2 = 138;
		indexC3 = 194;
		indexC4 = 258;
		indexC5 = 321;
		indexC6 = 374;
		//D
		indexD0 = 32;
		indexD1 = 86;
		// indexD2=140 skips 139, which follows indexC2=138. Letters within one suffix rise, but
		// not always by exactly one.
		indexD2 = 140;
		indexD3 = 195;
		indexD4 = 260;
		indexD5 = 322;
		indexD6 = 375;
		//E
		indexE0 = 33;
		indexE1 = 87;
		indexE2 = 141;
		indexE3 = 197;
		indexE4 = 261;
		indexE5 = 323;
		indexE6 = 376;
		//F
		indexF0 = 34;
		indexF1 = 88;
		indexF2 = 142;
		indexF3 = 199;
		indexF4 = 262;
		indexF5 = 324;
		indexF6 = 377;
		//G
		indexG0 = 35;
		indexG1 = 89;
		indexG2 = 143;
		indexG3 = 200;
		indexG4 = 263;
		indexG5 = 325;
		indexG6 = 378;
		//H
		indexH0 = 36;
		indexH1 = 90;
		indexH2 = 144;
		indexH3 = 201;
		indexH4 = 264;
		indexH5 = 326;
		indexH6 = 379;
		//I
		indexI0 = 37;
		indexI1 = 91;
		indexI2 = 145;
		indexI3 = 202;
		indexI4 = 265;
		indexI5 = 327;
		indexI6 = 380;
		//J
		indexJ0 = 38;
		indexJ1 = 92;
		indexJ2 = 146;
		indexJ3 = 204;
		indexJ4 = 266;
		indexJ5 = 328;
		indexJ6 = 381;
		//K
		indexK0 = 39;
		indexK1 = 93;
		indexK2 = 147;
		indexK3 = 205;
		indexK4 = 267;
		indexK5 = 329;
		indexK6 = 382;
		//L
		indexL0 = 40;
		indexL1 = 94;
		indexL2 = 148;
		indexL3 = 206;
		indexL4 = 268;
		indexL5 = 330;
		indexL6 = 383;
		//M
		indexM0 = 41;
		indexM1 = 95;
		indexM2 = 149;
		indexM3 = 207;
		indexM4 = 270;
		indexM5 = 331;
		indexM6 = 384;
		//N
		indexN0 = 42;
		indexN1 = 96;
		indexN2 = 150;
		indexN3 = 208;
		indexN4 = 271;
		indexN5 = 332;
		indexN6 = 385;
		//O
		indexO0 = 43;
		indexO1 = 97;
		indexO2 = 151;
		indexO3 = 209;
		indexO4 = 272;
		indexO5 = 333;
		indexO6 = 386;
		//P
		indexP0 = 44;
		indexP1 = 98;
		indexP2 = 152;
		indexP3 = 210;
		indexP4 = 273;
		indexP5 = 334;
		indexP6 = 387;
		//Q
		indexQ0 = 45;
		indexQ1 = 99;
		indexQ2 = 153;
		indexQ3 = 211;
		indexQ4 = 275;
		indexQ5 = 335;
		indexQ6 = 388;
		//R
		indexR0 = 46;
		indexR1 = 100;
		indexR2 = 154;
		indexR3 = 212;
		indexR4 = 276;
		indexR5 = 336;
		indexR6 = 389;
		//S
		indexS0 = 47;
		indexS1 = 101;
		indexS2 = 155;
		indexS3 = 214;
		indexS4 = 277;
		indexS5 = 338;
		indexS6 = 390;
		//T
		indexT0 = 48;
		indexT1 = 102;
		indexT2 = 156;
		indexT3 = 215;
		indexT4 = 278;
		indexT5 = 339;
		indexT6 = 391;
		//U
		indexU0 = 49;
		indexU1 = 103;
		indexU2 = 157;
		indexU3 = 216;
		indexU4 = 279;
		indexU5 = 340;
		indexU6 = 392;
		//V
		indexV0 = 50;
		indexV1 = 104;
		indexV2 = 158;
		indexV3 = 217;
		indexV4 = 281;
		// The V group stops at indexV5=341. indexW5=342 continues the suffix-5 run, which ends at
		// indexZ5=345, just below slotA6=346.
		indexV5 = 341;
		//W
		indexW0 = 51;
		indexW1 = 105;
		indexW2 = 159;
		indexW3 = 219;
		indexW4 = 283;
		indexW5 = 342;
		// The suffix-6 values for W, X, Y and Z drop to 0, 1, 2 and 3 instead of continuing above
		// indexU6=392. For example, indexX6=1 has the same value as indexA and indexZ.
		indexW6 = 0;
		//X
		indexX0 = 52;
		indexX1 = 106;
		indexX2 = 160;
		indexX3 = 220;
		indexX4 = 284;
		indexX5 = 343;
		indexX6 = 1;
		//Y
		indexY0 = 53;
		indexY1 = 107;
		indexY2 = 161;
		indexY3 = 221;
		indexY4 = 285;
		indexY5 = 344;
		indexY6 = 2;
		//Z
		indexZ0 = 54;
		indexZ1 = 108;
		indexZ2 = 162;
		indexZ3 = 222;
		indexZ4 = 286;
		indexZ5 = 345;
		// indexZ6=3 is the last assignment. All 181 blank finals declared above now have their
		// single value, and the highest of them is indexU6=392.
		indexZ6 = 3;
	}
	
	/**
	 * The slot values use initializers, so, unlike the index groups, they are constant variables
	 * that are inlined into callers. Their suffix-0 run, slotA0=2 through slotZ0=28, sits directly
	 * below indexA0=29. The suffix-7 values are small and repeat other values: slotA7=4 equals
	 * slotC0=4.
	 */
	public static final int slotA0=2, slotA1=56, slotA2=109, slotA3=163, slotA4=223, slotA5=288, slotA6=346, slotA7=4;
	public static final int slotB0=3, slotB1=57, slotB2=110, slotB3=164, slotB4=225, slotB5=289, slotB6=347, slotB7=5;
	/**
	 * The single-letter slot constants run consecutively from slotB=0 to slotY=23. That makes 24
	 * values, the same count as the entries of idRangeLowerA; there is no slotA or slotZ.
	 */
	public static final int slotB = 0; 
	public static final int slotC0=4, slotC1=58, slotC2=112, slotC3=165, slotC4=227, slotC5=290, slotC6=348, slotC7=6;
	public static final int slotC = 1; 
	public static final int slotD0=5, slotD1=59, slotD2=113, slotD3=166, slotD4=228, slotD5=291, slotD6=349, slotD7=7;
	public static final int slotD = 2; 
	public static final int slotE0=6, slotE1=60, slotE2=114, slotE3=167, slotE4=229, slotE5=292, slotE6=350, slotE7=8;
	public static final int slotE = 3; 
	public static final int slotF0=7, slotF1=61, slotF2=115, slotF3=169, slotF4=230, slotF5=293, slotF6=351, slotF7=9;
	public static final int slotF = 4; 
	public static final int slotG0=8, slotG1=62, slotG2=116, slotG3=170, slotG4=232, slotG5=294, slotG6=352, slotG7=10;
	public static final int slotG = 5; 
	public static final int slotH0=9, slotH1=63, slotH2=117, slotH3=171, slotH4=233, slotH5=295, slotH6=353, slotH7=11;
	public static final int slotH = 6; 
	public static final int slotI0=10, slotI1=64, slotI2=118, slotI3=172, slotI4=234, slotI5=296, slotI6=354, slotI7=12;
	public static final int slotI = 7; 
	/**
	 * slotJ7=14 skips 13, which follows slotI7=12, so the suffix-7 run has a gap at that point.
	 */
	public static final int slotJ0=11, slotJ1=65, slotJ2=119, slotJ3=173, slotJ4=235, slotJ5=298, slotJ6=355, slotJ7=14;
	public static final int slotJ = 8; 
	public static final int slotK0=12, slotK1=66, slotK2=120, slotK3=174, slotK4=236, slotK5=299, slotK6=356, slotK7=15;
	public static final int slotK = 9; 
	public static final int slotL0=13, slotL1=67, slotL2=121, slotL3=175, slotL4=237, slotL5=300, slotL6=357, slotL7=16;
	public static final int slotL = 10; 
	public static final int slotM0=14, slotM1=68, slotM2=122, slotM3=176, slotM4=238, slotM5=301, slotM6=358, slotM7=17;
	public static final int slotM = 11; 
	public static final int slotN0=15, slotN1=69, slotN2=123, slotN3=177, slotN4=239, slotN5=303, slotN6=359, slotN7=18;
	public static final int slotN = 12; 
	public static final int slotO0=16, slotO1=70, slotO2=124, slotO3=178, slotO4=240, slotO5=304, slotO6=360, slotO7=19;
	public static final int slotO = 13; 
	public static final int slotP0=17, slotP1=71, slotP2=125, slotP3=179, slotP4=242, slotP5=305, slotP6=361, slotP7=20;
	public static final int slotP = 14; 
	public static final int slotQ0=18, slotQ1=72, slotQ2=126, slotQ3=180, slotQ4=243, slotQ5=306, slotQ6=362, slotQ7=21;
	public static final int slotQ = 15; 
	public static final int slotR0=19, slotR1=73, slotR2=127, slotR3=181, slotR4=244, slotR5=307, slotR6=363, slotR7=22;
	public static final int slotR = 16; 
	public static final int slotS0=20, slotS1=74, slotS2=128, slotS3=182, slotS4=245, slotS5=309, slotS6=364, slotS7=23;
	public static final int slotS = 17; 
	public static final int slotT0=21, slotT1=75, slotT2=129, slotT3=183, slotT4=247, slotT5=311, slotT6=365, slotT7=24;
	public static final int slotT = 18; 
	/**
	 * The slot groups U through Z have no suffix-7 member. The suffix-7 run therefore ends at
	 * slotT7=24.
	 */
	public static final int slotU0=22, slotU1=76, slotU2=130, slotU3=184, slotU4=248, slotU5=312, slotU6=366;
	public static final int slotU = 19; 
	public static final int slotV0=23, slotV1=77, slotV2=131, slotV3=186, slotV4=249, slotV5=313, slotV6=367;
	public static final int slotV = 20; 
	public static final int slotW0=24, slotW1=78, slotW2=132, slotW3=187, slotW4=250, slotW5=314, slotW6=368;
	public static final int slotW = 21; 
	public static final int slotX0=25, slotX1=79, slotX2=133, slotX3=188, slotX4=251, slotX5=316, slotX6=369;
	public static final int slotX = 22; 
	public static final int slotY0=26, slotY1=80, slotY2=134, slotY3=189, slotY4=253, slotY5=317, slotY6=370;
	public static final int slotY = 23; 
	/**
	 * slotZ0=28 skips 27, which follows slotY0=26. slotZ6=371 is the highest slot value and sits
	 * one below indexA6=372, the start of the last index run.
	 */
	public static final int slotZ0=28, slotZ1=81, slotZ2=135, slotZ3=191, slotZ4=255, slotZ5=318, slotZ6=371;
	
	// Attribute resource id arrays
	public static final int[] idRangeLowerA = new int[]{2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
		2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
		2130903072, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903078, 2130903079};
	/**
	 * This array holds 25 consecutive ids. Its first entry, 2130903080, is one past the last entry
	 * of idRangeLowerA (2130903079), so the two arrays together form one unbroken run of 49 ids.
	 */
	public static final int[] idRangeLowerZ_ARRAY = new int[]{2130903080, 2130903081, 2130903082, 2130903083, 2130903084, 2130903085, 2130903086, 2130903087,
		2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094, 2130903095,
		2130903096, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903103,
		2130903104};
	/**
	 * This array holds 393 consecutive ids, from 2130903105 up to 2130903497, and starts one past
	 * the last entry of idRangeLowerZ_ARRAY. Its valid positions are 0..392, and every
	 * lettered-with-digit value in this class falls inside that range: the lowest is indexW6=0 and
	 * the highest is indexU6=392.
	 */
	public static final int[] idRangeX = new int[]{2130903105, 2130903106, 2130903107, 2130903108, 2130903109, 2130903110, 2130903111, 2130903112,
		2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903120,
		2130903121, 2130903122, 2130903123, 2130903124, 2130903125, 2130903126, 2130903127, 2130903128,
		2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136,
		2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144,
		2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152,
		2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160,
		2130903161, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903167, 2130903168,
		2130903169, 2130903170, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903176,
		2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184,
		2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903192,
		2130903193, 2130903194, 2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200,
		2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207, 2130903208,
		2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903216,
		2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224,
		2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232,
		2130903233, 2130903234, 2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240,
		2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903248,
		2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256,
		2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263, 2130903264,
		2130903265, 2130903266, 2130903267, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272,
		2130903273, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280,
		2130903281, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903288,
		2130903289, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295, 2130903296,
		2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303, 2130903304,
		2130903305, 2130903306, 2130903307, 2130903308, 2130903309, 2130903310, 2130903311, 2130903312,
		2130903313, 2130903314, 2130903315, 2130903316, 2130903317, 2130903318, 2130903319, 2130903320,
		2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328,
		2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336,
		2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344,
		2130903345, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352,
		2130903353, 2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360,
		2130903361, 2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368,
		2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376,
		2130903377, 2130903378, 2130903379, 2130903380, 2130903381, 2130903382, 2130903383, 2130903384,
		2130903385, 2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903392,
		2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400,
		2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408,
		2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416,
		2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424,
		2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432,
		2130903433, 2130903434, 2130903435, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440,
		2130903441, 2130903442, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448,
		2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903456,
		2130903457, 2130903458, 2130903459, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464,
		2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472,
		2130903473, 2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480,
		2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903488,
		2130903489, 2130903490, 2130903491, 2130903492, 2130903493, 2130903494, 2130903495, 2130903496,
		2130903497};
	/**
	 * This array holds 25 consecutive ids, from 2130903565 to 2130903589. It does not continue
	 * idRangeX: its first entry is 68 above idRangeX's last entry.
	 */
	public static final int[] idRangeV6 = new int[]{2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572,
		2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580,
		2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588,
		2130903589};
	
}
